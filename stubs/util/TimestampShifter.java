// Stand-in for media3's TimestampAdjuster (its state; times in microseconds, -9223372036854775807 = unset).
package util;

public class TimestampShifter {
    public long firstSampleUs;
    public long offsetUs;
    public long lastUnadjustedUs = -9223372036854775807L;

    /** Long.MAX_VALUE means no offset, so the offset is 0 at once. */
    public TimestampShifter(long firstSampleUs) {
        this.firstSampleUs = firstSampleUs;
        offsetUs = firstSampleUs == Long.MAX_VALUE ? 0 : -9223372036854775807L;
    }
}
