// Stand-in for media3's HlsPlaylistParserFactory.
package sources;

public interface ParserProvider {}
