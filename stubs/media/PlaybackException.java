// Stand-in for media3's PlaybackException.
package media;

public class PlaybackException extends Exception {
    private final String codeName;

    /**
     * Takes the code name directly; media3 derives it from an int error code.
     */
    public PlaybackException(String message, Throwable cause, String codeName) {
        super(message, cause);
        this.codeName = codeName;
    }

    public String getErrorCodeName() {
        return codeName;
    }
}
