/*
 * Closes the current MPEG-TS segment file, records it in a sliding window and rewrites the
 * liste.m3u8 playlist from that window. finishSegment converts the 90 kHz PTS span into
 * milliseconds and appends an HlsSegment to the segments deque. It then evicts the oldest entries
 * while the window exceeds its duration or byte limit, and deletes evicted files only after a
 * delay tracked in pendingDeletes. The playlist goes to a temporary file that is renamed over the
 * real one, and the listener then receives the window's total duration and bytes.
 */
package app.hls;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Locale;

import kotlin.Pair;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;

/**
 * Kayan pencere halinde HLS parçalarını ve oynatma listesini (liste.m3u8) yöneten birim.
 */
public final class HlsWriter {
    public final File directory;
    public final long maxWindowDuration;
    public final long maxWindowBytes;
    public final WindowTotalsListener listener;
    public long sequenceNumber;
    public long segmentBytes;
    public long segmentStartPts;
    public long lastWrittenPts;
    public long elapsedTicks;
    public long lastRtpTimestamp;
    public long ptsOffset;
    public File segmentFile;
    public BufferedOutputStream output;
    /**
     * Segments currently in the playlist, oldest first; finishSegment appends at the tail and
     * evicts from the head.
     */
    public final ArrayDeque<HlsSegment> segments;
    /**
     * Each pair holds an evicted HlsSegment and the System.currentTimeMillis() value at its
     * eviction, queued in eviction order so the head is the oldest.
     */
    public final ArrayDeque<Pair> pendingDeletes;
    /**
     * Copied into the next finished segment's discontinuity flag and then cleared, so it marks
     * just one segment.
     */
    public boolean pendingDiscontinuity;
    public final TsPacketWriter tsWriter;
    public long timelineStartPts;
    /**
     * Largest segment duration in ms seen by finishSegment, which only raises it; it drives the
     * playlist's target duration.
     */
    public long maxSegmentDuration;

    /**
     * @param dir Hedef klasör.
     * @param maxWindowMs Pencere süresi (ms).
     * @param maxWindowBytes Penceredeki parçaların toplam boyut sınırı.
     * @param listener Pencere toplamlarının bildirildiği dinleyici.
     */
    public HlsWriter(File dir, long maxWindowMs, long maxWindowBytes, WindowTotalsListener listener) {
        this.directory = dir;
        this.maxWindowDuration = maxWindowMs;
        this.maxWindowBytes = maxWindowBytes;
        this.listener = listener;
        this.segments = new ArrayDeque<>();
        this.pendingDeletes = new ArrayDeque<>();
        this.lastRtpTimestamp = -1L;
        this.ptsOffset = -1L;
        this.timelineStartPts = 90000L;
        this.tsWriter = new TsPacketWriter();
    }

    /**
     * currentPts is the 90 kHz timestamp where the segment ends; with no open output the call does
     * nothing, and checked exceptions are rethrown unchanged through sneakyThrow.
     */
    public final void finishSegment(long currentPts) {
        try {
            BufferedOutputStream out = this.output;
            if (out == null) {
                return;
            }
            File path = this.segmentFile;
            try {
                out.close();
            } catch (Exception e) {
                // Yarım kalan parça listeye girmez; hata kayıt döngüsüne iletilir.
                this.output = null;
                path.delete();
                throw e;
            }
            this.output = null;

            // PTS runs at 90 ticks per millisecond, so a span of 180000 ticks gives 2000 ms; a
            // zero or negative span becomes 1 ms below.
            long duration = (currentPts - this.segmentStartPts) / 90;
            if (duration < 1) {
                duration = 1;
            }
            HlsSegment seg = new HlsSegment(
                    this.sequenceNumber, path, duration, this.segmentBytes, this.pendingDiscontinuity);

            this.segments.addLast(seg);
            this.pendingDiscontinuity = false;
            this.sequenceNumber++;
            this.maxSegmentDuration = Math.max(this.maxSegmentDuration, duration);

            long now = System.currentTimeMillis();
            long totalDurMs = 0;
            for (HlsSegment s : this.segments) totalDurMs += s.durationMs;
            long totalByteCount = 0;
            for (HlsSegment s : this.segments) totalByteCount += s.byteCount;

            // Pencere aşımı durumunda en eski segmentleri temizle
            while (this.segments.size() > 2 && (totalDurMs > this.maxWindowDuration || totalByteCount > this.maxWindowBytes)) {
                // Two segments stay listed even if they alone exceed a limit; with a 30000 ms
                // limit and three 12000 ms segments, only the first is evicted, leaving 24000 ms.
                HlsSegment toDel = this.segments.removeFirst();
                totalDurMs -= toDel.durationMs;
                totalByteCount -= toDel.byteCount;
                this.pendingDeletes.addLast(new Pair(toDel, now));
            }

            // Zaman aşımı sonrası dosya silme
            while (!this.pendingDeletes.isEmpty()) {
                // A file is deleted only once more than 90000 ms have passed since its eviction;
                // the loop stops at the first entry still too recent, since later ones are newer.
                Pair front = this.pendingDeletes.getFirst();
                long toRemove = ((Number) front.getSecond()).longValue();
                if (now - toRemove > 90000L) {
                    Pair fin = this.pendingDeletes.removeFirst();
                    HlsSegment finalSeg = (HlsSegment) fin.getFirst();
                    finalSeg.file.delete();
                } else {
                    break;
                }
            }

            // Oynatma listesini geçici dosyaya yazıp asıl adına taşı
            if (!this.segments.isEmpty()) {
                // Largest duration rounded up to whole seconds, never below 10: 10500 ms gives
                // (10500 + 999) / 1000 = 11.
                long maxSegmentDur = Math.max(10L, (this.maxSegmentDuration + 999) / 1000);
                StringBuilder sb = new StringBuilder();
                sb.append("#EXTM3U\n");
                sb.append("#EXT-X-VERSION:3\n");
                sb.append("#EXT-X-TARGETDURATION:" + maxSegmentDur + "\n");
                sb.append("#EXT-X-MEDIA-SEQUENCE:" + this.segments.getFirst().sequence + "\n");

                for (HlsSegment listed : this.segments) {
                    if (listed.discontinuity) {
                        sb.append("#EXT-X-DISCONTINUITY\n");
                    }
                    // Locale.ROOT keeps a period as the decimal separator in any default locale;
                    // 2000 ms is written as 2.000.
                    sb.append(String.format(Locale.ROOT, "#EXTINF:%.3f,\n", listed.durationMs / 1000.0d));
                    sb.append(listed.file.getName());
                    sb.append('\n');
                }

                File listFile = new File(this.directory, "liste.m3u8.yeni");
                File listOut = new File(this.directory, "liste.m3u8");

                FileOutputStream fos = new FileOutputStream(listFile);
                try {
                    FilesKt.writeTextImpl(fos, sb.toString(), Charsets.UTF_8);
                } catch (Throwable th) {
                    CloseableKt.closeFinally(fos, th);
                    throw th;
                }
                fos.close();
                // The rename happens only after the whole text is written and closed, so
                // liste.m3u8 is never replaced by a half-written list.
                listFile.renameTo(listOut);
            }

            // Totals are taken after eviction, so they cover only the segments still in the
            // window.
            this.listener.invoke(totalDurMs, totalByteCount);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // İşaretli istisnaları bildirmeden yeniden fırlatır
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
