// Stand-in for media3's MediaMetadata.
package media;

public class MediaDetails {
    public static final MediaDetails EMPTY = new MediaDetails();
}
