// Stand-in for media3's PlaybackException.
package b0;

public class k0_2 extends Exception {
    private final String codeName;

    public k0_2(String message, Throwable cause, String codeName) {
        super(message, cause);
        this.codeName = codeName;
    }

    /** getErrorCodeName. */
    public String a() {
        return codeName;
    }
}
