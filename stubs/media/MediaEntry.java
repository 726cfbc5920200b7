// Stand-in for media3's MediaItem.
package media;

public class MediaEntry {
    public final LocalSource localSource;

    /**
     * Keeps only localSource; media3's MediaItem keeps the other arguments too.
     */
    public MediaEntry(String mediaId, ClipSettings clipping, LocalSource localSource, LiveSettings live,
            MediaDetails details, RequestInfo request) {
        this.localSource = localSource;
    }
}
