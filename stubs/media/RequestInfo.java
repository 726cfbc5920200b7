// Stand-in for media3's MediaItem.RequestMetadata.
package media;

public class RequestInfo {
    public static final RequestInfo EMPTY = new RequestInfo();
}
