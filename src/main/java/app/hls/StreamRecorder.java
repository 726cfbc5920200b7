package app.hls;

import android.net.Uri;
import android.os.Handler;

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
        File rootDir = (File) host.directory;
        this.outputDir = new File(rootDir, "" + System.nanoTime());
        this.playlistFile = new File(this.outputDir, "liste.m3u8");
    }

    /**
     * Tek bir RTSP oturumunu açar ve akış bitene ya da hata oluşana kadar kaydeder;
     * sonunda oturumu kapatır. Hatalar çağırana iletilir.
     */
    public void recordStream() {
        Map options = MapsKt.emptyMap();
        RtspClient client = new RtspClient(Uri.parse(this.url));
        this.socket = client.socket;
        try {
            VideoConfig config = client.openStream();
            this.lastError = null;
            Host host = this.host;
            Handler handler = (Handler) host.handler;
            String tur = config.hevc ? "" : "";
            handler.post(new RecorderEvent(host, "kayit", tur, 2));
            AccessUnitBuffer sink = new AccessUnitBuffer(config, new TsSegmentSink(this, config));
            client.readInterleaved(new StopCheck(1, this), new DispatchFunction(0, sink));
        } finally {
            try {
                if (client.session != null) {
                    client.sendRequest("TEARDOWN", client.url, options);
                }
            } catch (Exception unused) {
            }
            try {
                client.socket.close();
            } catch (Exception unused2) {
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
        long yarimBos = (this.outputDir.getUsableSpace() - (300 * 1048576)) / (long) 2;
        long min = Math.min(sinir, yarimBos);
        if (min < 52428800) {
            this.lastError = "";
            Handler handler2 = (Handler) this.host.handler;
            String str = this.lastError;
            handler2.post(new RecorderEvent(this.host, "hata", str, 2));
            return;
        }

        int dakika = this.durationMinutes;
        File dizin = this.outputDir;

        long maxBytes = Math.min(2147483648L, yarimBos);
        long targetDurationMs = 60000L * dakika;
        this.segmenter = new HlsWriter(dizin, targetDurationMs, maxBytes, new WindowTotalsListener(2, this));
        try {
            // Bağlanamama/hata: durdurulana kadar 5 sn arayla yeniden dene.
            while (!this.stopRequested) {
                try {
                    recordStream();
                } catch (Exception e2) {
                    // Durdurulduysa hata bildirilmez.
                    if (this.stopRequested) {
                        break;
                    }
                    String message = e2.getMessage();
                    this.lastError = message == null ? e2.getClass().getSimpleName() : message;
                    Host host = this.host;
                    Handler handler3 = (Handler) host.handler;
                    String str2 = this.lastError;
                    handler3.post(new RecorderEvent(host, "hata", str2, 2));
                }
                // Kopmadan sonra parçayı kapat ve zaman çizelgesini yeniden başlat.
                HlsWriter segmenter = this.segmenter;
                segmenter.finishSegment(segmenter.lastWrittenPts + 3000);
                segmenter.lastRtpTimestamp = -1L;
                if (segmenter.ptsOffset >= 0) {
                    segmenter.timelineStartPts = segmenter.lastWrittenPts + 90000;
                }
                segmenter.ptsOffset = -1L;
                segmenter.elapsedTicks = 0L;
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
            HlsWriter segmenter2 = this.segmenter;
            try {
                OutputStream outputStream = segmenter2.output;
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception unused2) {
            }
            segmenter2.output = null;
            FilesKt.deleteRecursively(this.outputDir);
            throw t;
        }
        HlsWriter segmenter1 = this.segmenter;
        try {
            OutputStream outputStream2 = segmenter1.output;
            if (outputStream2 != null) {
                outputStream2.close();
            }
        } catch (Exception unused3) {
        }
        segmenter1.output = null;
        FilesKt.deleteRecursively(this.outputDir);
    }
}
