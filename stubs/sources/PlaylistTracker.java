// Stand-in for media3's DefaultHlsPlaylistTracker: reads a media playlist; its duration is the sum of
// the #EXTINF values.
package sources;

import android.net.Uri;
import datasource.DataSourceProvider;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import streaming.ChannelFactory;

public class PlaylistTracker {
    private final DataSourceProvider dataSources;

    public PlaylistTracker(DataSourceProvider dataSources, ChannelFactory loadErrorPolicy, ParserProvider parsers) {
        this.dataSources = dataSources;
    }

    /** The playlist's duration in ms. */
    public long load(Uri uri) throws IOException {
        long durationUs = 0;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(dataSources.open(uri), StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.startsWith("#EXTINF:")) {
                    durationUs += (long) (Double.parseDouble(line.substring(8).split(",", 2)[0].trim()) * 1000000);
                }
            }
        }
        return durationUs / 1000;
    }
}
