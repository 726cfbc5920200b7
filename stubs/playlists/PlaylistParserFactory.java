// Stand-in for media3's DefaultHlsExtractorFactory.
package playlists;

public class PlaylistParserFactory {
    public Object delegate;
    public int mode;
    public boolean parseSubtitles;
}
