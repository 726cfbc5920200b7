// Stand-in for media3's ExtractorOutput.
package extract;

public interface ExtractorTarget {
    SampleSink track(int id, int trackType);
}
