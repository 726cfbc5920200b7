// Stand-in for media3's MediaItem.LocalConfiguration.
package media;

import android.net.Uri;
import collections.FrozenList;
import java.util.Collections;
import java.util.List;

public class LocalSource {
    public final Uri uri;
    public final List streamKeys = Collections.emptyList();

    /**
     * mimeType and subtitles are ignored; media3 keeps both.
     */
    public LocalSource(Uri uri, String mimeType, FrozenList subtitles) {
        this.uri = uri;
    }
}
