// Stand-in for media3's SectionPayloadReader.
package transport;

import extract.ExtractorTarget;
import util.ByteReader;
import util.TimestampShifter;

public interface SectionReader {
    void attach(TimestampShifter timestampShifter, ExtractorTarget output, TrackIds idGenerator);

    void writeFrame(ByteReader sectionData);
}
