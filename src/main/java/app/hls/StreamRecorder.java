/*
 * Runs a recording thread that opens an RTSP session and feeds the interleaved RTP packets through
 * DispatchFunction and AccessUnitBuffer into TsSegmentSink. HlsWriter writes the resulting
 * segments into a fresh directory. run first sets a byte budget from free disk space, then loops
 * until stopRequested is set or the sleep is interrupted. Each pass records one session, reports
 * any failure through the host handler, closes the open segment, rebases the timeline and waits 5
 * seconds. On exit, whether normal or by a throwable, the segment stream is closed and the
 * directory is deleted.
 */
package app.hls;

import android.net.Uri;

import host.Host;

import java.io.File;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.io.FilesKt;

import rtsp.VideoConfig;

/** Tüm kayıt akışı: RTSP + RTP/TS + HLS + depolama kontrolü. */
public final class StreamRecorder extends Thread {
    public final Host host;
    public volatile long bytesWritten;
    /** true olduğunda kayıt döngüsü durur. */
    public volatile boolean stopRequested;
    /** Açık RTSP oturumunun istemci soketi. */
    public volatile Socket socket;
    public volatile long lastPacketTime;
    public final String url;
    public final int durationMinutes;
    public final File outputDir;
    public final File playlistFile;
    public volatile String lastError;
    public HlsWriter segmenter;

    public StreamRecorder(Host host, String str, int kayitSuresiDakika) {
        super("");
        this.host = host;
        this.url = str;
        this.durationMinutes = kayitSuresiDakika;
        // The directory is named after System.nanoTime at construction, under host.directory.
        this.outputDir = new File(host.directory, "" + System.nanoTime());
        this.playlistFile = new File(this.outputDir, "liste.m3u8");
    }

    /**
     * Tek bir RTSP oturumunu açar ve akış bitene ya da hata oluşana kadar kaydeder;
     * sonunda oturumu kapatır. Hatalar çağırana iletilir.
     */
    public void recordStream() {
        Map options = MapsKt.emptyMap();
        RtspClient client = new RtspClient(Uri.parse(this.url));
        // The socket is held in the volatile field while the session is open and set back to null
        // in finally.
        this.socket = client.socket;
        try {
            VideoConfig config = client.openStream();
            this.lastError = null;
            String tur = config.hevc ? "" : "";
            this.host.handler.post(new RecorderEvent(this.host, "kayit", tur));
            AccessUnitBuffer sink = new AccessUnitBuffer(config, new TsSegmentSink(this, config));
            // Blocks while packets are read; each packet goes to the kind 0 dispatcher, with
            // StopCheck passed alongside it.
            client.readInterleaved(new StopCheck(this), new DispatchFunction(0, sink));
        } finally {
            try {
                // TEARDOWN is sent only if a session was established; failures during teardown or
                // closing are swallowed, so any exception from recording still propagates.
                if (client.session != null) {
                    client.sendRequest("TEARDOWN", client.url, options);
                }
            } catch (Exception unused) {
            }
            try {
                client.socket.close();
            } catch (Exception unused) {
            }
            this.socket = null;
        }
    }

    @Override
    // ---------- Kayıt döngüsü ----------
    public void run() {
        FilesKt.deleteRecursively(this.outputDir);
        this.outputDir.mkdirs();
        long sinir = 2147483648L;
        // The budget is half of the usable space after reserving 300 MiB, capped at 2 GiB; for
        // example, 1 GiB free gives (1073741824 - 314572800) / 2 = 379584512 bytes.
        long yarimBos = (this.outputDir.getUsableSpace() - (300 * 1048576)) / 2;
        long min = Math.min(sinir, yarimBos);
        // With less than 50 MiB available, the recorder posts an error and ends without recording.
        if (min < 52428800) {
            this.lastError = "";
            this.host.handler.post(new RecorderEvent(this.host, "hata", this.lastError));
            return;
        }

        long maxBytes = Math.min(2147483648L, yarimBos);
        long targetDurationMs = 60000L * this.durationMinutes;
        this.segmenter = new HlsWriter(this.outputDir, targetDurationMs, maxBytes, new WindowTotalsListener(this));
        try {
            // Bağlanamama/hata: durdurulana kadar 5 sn arayla yeniden dene.
            while (!this.stopRequested) {
                try {
                    recordStream();
                } catch (Exception e) {
                    // Durdurulduysa hata bildirilmez.
                    if (this.stopRequested) {
                        break;
                    }
                    String message = e.getMessage();
                    this.lastError = message == null ? e.getClass().getSimpleName() : message;
                    this.host.handler.post(new RecorderEvent(this.host, "hata", this.lastError));
                }
                // Kopmadan sonra parçayı kapat ve zaman çizelgesini yeniden başlat.
                HlsWriter segmenter = this.segmenter;
                // The interrupted segment ends 3000 ticks after the last written PTS.
                segmenter.finishSegment(segmenter.lastWrittenPts + 3000);
                segmenter.lastRtpTimestamp = -1L;
                if (segmenter.ptsOffset >= 0) {
                    // The next session starts 90000 ticks (1 s at 90 kHz) after the last written
                    // PTS; resetting ptsOffset and elapsedTicks makes TsSegmentSink recompute the
                    // offset from this start on its first frame.
                    segmenter.timelineStartPts = segmenter.lastWrittenPts + 90000;
                }
                segmenter.ptsOffset = -1L;
                segmenter.elapsedTicks = 0L;
                // A discontinuity is flagged only if segments have already been written.
                segmenter.pendingDiscontinuity = !segmenter.segments.isEmpty();

                if (this.stopRequested) {
                    break;
                }
                try {
                    Thread.sleep(5000L);
                } catch (InterruptedException unused) {
                    break;
                }
            }
        } catch (Throwable t) {
            // On an unexpected throwable, the output stream is closed and the directory removed
            // before the throwable is rethrown.
            HlsWriter segmenter = this.segmenter;
            try {
                OutputStream outputStream = segmenter.output;
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception unused) {
            }
            segmenter.output = null;
            FilesKt.deleteRecursively(this.outputDir);
            throw t;
        }
        // A normal exit performs the same cleanup.
        HlsWriter segmenter = this.segmenter;
        try {
            OutputStream outputStream = segmenter.output;
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (Exception unused) {
        }
        segmenter.output = null;
        FilesKt.deleteRecursively(this.outputDir);
    }
}
