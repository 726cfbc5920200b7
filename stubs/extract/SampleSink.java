// Stand-in for media3's TrackOutput.
package extract;

import media.TrackFormat;
import util.ByteReader;

public interface SampleSink {
    void setFormat(TrackFormat format);

    /** Reads length bytes from data into the current sample. */
    void writeData(ByteReader data, int length, int sampleDataPart);

    void writeMetadata(long timeUs, int flags, int size, int offset, Object cryptoData);
}
