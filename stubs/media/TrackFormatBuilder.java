// Stand-in for media3's Format.Builder (the fields the section reader sets).
package media;

public class TrackFormatBuilder {
    public String containerMimeType;
    public String sampleMimeType;
    /** Long.MAX_VALUE: sample times are relative to the original timestamps. */
    public long subsampleOffsetUs = Long.MAX_VALUE;
}
