// Stand-in for media3's PlayerId.
package analytics;

/**
 * Holds only a name; media3's PlayerId also gives a log session id on API 31 and above.
 */
public class PlayerTag {
    public static final PlayerTag DEFAULT = new PlayerTag("preload");

    public final String name;

    public PlayerTag(String name) {
        this.name = name;
    }
}
