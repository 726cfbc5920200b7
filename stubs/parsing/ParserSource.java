// Stand-in for media3's DefaultSubtitleParserFactory.
package parsing;

public class ParserSource {
    public ParserSource(int kind) {}
}
