/*
 * Holds the fixed facts about one finished segment of the rolling HLS window: its sequence number,
 * file, duration in milliseconds, size in bytes and discontinuity flag.
 */
package app.hls;

import java.io.File;

/** One finished segment of the rolling HLS window. */
public final class HlsSegment {
    public final long sequence;
    public final File file;
    public final long durationMs;
    public final long byteCount;
    public final boolean discontinuity;

    public HlsSegment(long sequence, File file, long durationMs, long byteCount, boolean discontinuity) {
        this.sequence = sequence;
        this.file = file;
        this.durationMs = durationMs;
        this.byteCount = byteCount;
        this.discontinuity = discontinuity;
    }
}
