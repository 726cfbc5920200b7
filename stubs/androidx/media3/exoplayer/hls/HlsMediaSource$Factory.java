// Stand-in for media3's HlsMediaSource.Factory, with its defaults.
package androidx.media3.exoplayer.hls;

import calls.MethodCall;
import datasource.DataSourceProvider;
import playlists.PlaylistParserFactory;
import sources.ParserProvider;
import streaming.ChannelFactory;

/**
 * All fields but b are fixed here, while media3's factory has setters that change them.
 */
public class HlsMediaSource$Factory {
    public final DataSourceProvider a;
    public PlaylistParserFactory b;
    public final boolean c = true;
    public final int d = 0;
    public final ParserProvider e = new ParserProvider() {};
    public final ChannelFactory f = new ChannelFactory(4);
    public final ChannelFactory g = new ChannelFactory(2);
    public final ChannelFactory h = new ChannelFactory(5);
    public final ChannelFactory i = new ChannelFactory(3);
    public final boolean j = true;
    public final int k = 1;
    public final long l = -9223372036854775807L;

    public HlsMediaSource$Factory(MethodCall dataSourceFactory) {
        a = new DataSourceProvider(dataSourceFactory);
    }
}
