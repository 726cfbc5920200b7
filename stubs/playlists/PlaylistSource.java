// Stand-in for media3's HlsMediaSource: loading it reads the playlist and gives its duration in ms.
package playlists;

import datasource.DataSourceProvider;
import java.util.concurrent.Callable;
import media.MediaEntry;
import sources.PlaylistTracker;
import streaming.ChannelFactory;

public class PlaylistSource implements Callable<Long> {
    private final MediaEntry entry;
    private final PlaylistTracker tracker;

    /**
     * Only entry and tracker are kept; HlsMediaSource also uses the other arguments.
     */
    public PlaylistSource(MediaEntry entry, DataSourceProvider dataSources, PlaylistParserFactory extractors,
            ChannelFactory loaders, ChannelFactory loadErrorPolicy, PlaylistTracker tracker, long elapsedRealTimeOffsetMs,
            boolean chunklessPreparation, int metadataType) {
        this.entry = entry;
        this.tracker = tracker;
    }

    @Override
    public Long call() throws Exception {
        return tracker.load(entry.localSource.uri);
    }
}
