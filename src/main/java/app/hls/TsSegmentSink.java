/*
 * Turns each complete access unit into MPEG-TS packets inside the current HLS segment held by the
 * recorder's HlsWriter. Wrapping 32-bit RTP timestamps are mapped onto a continuous 90 kHz tick
 * count. A new .ts file, starting with two fixed table packets, is opened on a key frame when no
 * file is open or when at least 3 seconds have passed. The frame is then wrapped in a PES packet
 * with a PTS and split into 188-byte packets on PID 256, the first of which carries a PCR. Frames
 * that arrive before the first key frame are dropped. segmentBytes and lastWrittenPts are updated
 * for StreamRecorder's use after a disconnect.
 */
package app.hls;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import rtsp.VideoConfig;

/** Erişim birimlerini PES/MPEG-TS paketlerine bölüp geçerli HLS parçasına yazar. */
public final class TsSegmentSink implements Function3 {
    public final StreamRecorder recorder;
    public final VideoConfig config;

    public TsSegmentSink(StreamRecorder streamRecorder, VideoConfig videoConfig) {
        recorder = streamRecorder;
        config = videoConfig;
    }

    @Override
    public Object invoke(Object unit, Object key, Object time) {
        try {
            byte[] veri = (byte[]) unit;
            boolean anahtar = ((Boolean) key).booleanValue();
            long zamanDamgasi = ((Long) time).longValue();
            HlsWriter hlsWriter = recorder.segmenter;
            boolean hevc = config.hevc;
            TsPacketWriter muxer = hlsWriter.tsWriter;
            // 32 bitlik RTP zaman damgasını taşmaya karşı kesintisiz bir zaman çizelgesine çevir.
            long onceki = hlsWriter.lastRtpTimestamp;
            if (onceki >= 0L) {
                long fark = zamanDamgasi - onceki;
                // A difference beyond half the 32-bit range is treated as wraparound; for example,
                // 4294967000 followed by 200 gives 200 - 4294967000 + 4294967296 = 496 ticks.
                if (fark < -2147483648L) {
                    fark += 4294967296L;
                } else if (fark > 2147483648L) {
                    fark -= 4294967296L;
                }
                hlsWriter.elapsedTicks += fark;
            }
            hlsWriter.lastRtpTimestamp = zamanDamgasi;
            // On the first frame after a reset, the offset is chosen so that this frame's PTS
            // equals timelineStartPts.
            if (hlsWriter.ptsOffset < 0L) {
                hlsWriter.ptsOffset = hlsWriter.timelineStartPts - hlsWriter.elapsedTicks;
            }
            long pts = hlsWriter.elapsedTicks + hlsWriter.ptsOffset;
            BufferedOutputStream output = hlsWriter.output;
            if (output != null || anahtar) {
                // Yeni parça yalnızca anahtar karede ve en az 270000 tik (90 kHz'de 3 sn) geçtiyse açılır.
                if (anahtar && (output == null || pts - hlsWriter.segmentStartPts >= 270000L)) {
                    // The previous segment is finished at this frame's PTS before the next file is
                    // opened.
                    hlsWriter.finishSegment(pts);
                    File file = hlsWriter.segmentFile = new File(hlsWriter.directory, "" + hlsWriter.sequenceNumber + ".ts");
                    BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(file), 131072);
                    hlsWriter.output = stream;
                    hlsWriter.segmentStartPts = pts;
                    hlsWriter.segmentBytes = 0L;
                    muxer.hevc = hevc;
                    // Two fixed table packets are written first, on PIDs 0 and 4096, and counted
                    // as 376 bytes; only one byte of the second packet depends on the codec flag.
                    muxer.writePacket(stream, 0, new byte[]{0, -80, 13, 0, 1, -63, 0, 0, 0, 1, -16, 0});
                    muxer.writePacket(stream, 4096,
                            new byte[]{2, -80, 18, 0, 1, -63, 0, 0, -31, 0, -16, 0, (byte) (muxer.hevc ? 36 : 27), -31, 0, -16, 0});
                    hlsWriter.segmentBytes = 376L;
                }
                OutputStream out = hlsWriter.output;
                if (out != null) {
                    long oncekiBayt = hlsWriter.segmentBytes;
                    byte[] paket = muxer.packetBuffer;
                    // The PTS is limited to 33 bits for both the PES header and the PCR.
                    long pts33 = 0x1ffffffffL & pts;
                    long yazilan = 0L;
                    ByteArrayOutputStream pes = new ByteArrayOutputStream(veri.length + 32);
                    pes.write(new byte[]{0, 0, 1, -32, 0, 0, -128, -128, 5});
                    // 33 bitlik PTS, 5 bayt
                    pes.write((int) (pts33 >> 30 & 7L) << 1 | 0x21);
                    pes.write((int) (pts33 >> 22 & 0xffL));
                    pes.write((int) (pts33 >> 15 & 0x7fL) << 1 | 1);
                    pes.write((int) (pts33 >> 7 & 0xffL));
                    pes.write((int) (pts & 0x7fL) << 1 | 1);
                    // An access unit delimiter for the active codec precedes the frame data.
                    pes.write(muxer.hevc ? TsPacketWriter.HEVC_ACCESS_UNIT_DELIMITER : TsPacketWriter.H264_ACCESS_UNIT_DELIMITER);
                    pes.write(veri);
                    byte[] pesBytes = pes.toByteArray();
                    // PCR, PTS'nin 9000 tik gerisinde
                    long pcr = pts33 - 9000;
                    if (pcr < 0L) {
                        pcr = 0L;
                    }
                    boolean ilk = true;
                    int konum = 0;
                    while (konum < pesBytes.length) {
                        paket[0] = 71; // eşzamanlama baytı
                        // Byte 1 sets payload-unit-start only on the first packet; with byte 2
                        // zero, the PID is 256.
                        paket[1] = (byte) ((ilk ? 64 : 0) | 1);
                        paket[2] = 0;
                        int kalan = pesBytes.length - konum;
                        int baslik;
                        if (ilk) {
                            // PCR taşıyan uyarlama alanı
                            paket[3] = (byte) (muxer.nextContinuityCounter(256) | 0x30);
                            paket[4] = 7;
                            paket[5] = (byte) ((anahtar ? 64 : 0) | 0x10);
                            paket[6] = (byte) (pcr >> 25);
                            paket[7] = (byte) (pcr >> 17);
                            paket[8] = (byte) (pcr >> 9);
                            paket[9] = (byte) (pcr >> 1);
                            paket[10] = (byte) ((int) (1L & pcr) << 7 | 0x7e);
                            paket[11] = 0;
                            // A short frame enlarges the adaptation field with 0xFF stuffing; for
                            // example, 100 remaining bytes give a field length of 83, 76 stuffing
                            // bytes and a 100-byte payload starting at offset 88.
                            if (kalan < 176) {
                                int dolgu = 176 - kalan;
                                paket[4] = (byte) (183 - kalan);
                                for (int j = 0; j < dolgu; j++) {
                                    paket[j + 12] = -1;
                                }
                                baslik = 188 - kalan;
                            } else {
                                baslik = 12;
                            }
                        } else if (kalan < 184) {
                            // son paket: kalan yer dolguyla doldurulur
                            paket[3] = (byte) (muxer.nextContinuityCounter(256) | 0x30);
                            // Example: 150 remaining bytes give a field length of 33 with stuffing
                            // from offset 6 up to 38; with exactly 183 remaining, the field is
                            // only its zero length byte.
                            paket[4] = (byte) (183 - kalan);
                            if (184 - kalan > 1) {
                                paket[5] = 0;
                                int son = 188 - kalan;
                                for (int j = 6; j < son; j++) {
                                    paket[j] = -1;
                                }
                            }
                            baslik = 188 - kalan;
                        } else {
                            // Full middle packets have a plain 4-byte header and 184 payload
                            // bytes.
                            paket[3] = (byte) (muxer.nextContinuityCounter(256) | 0x10);
                            baslik = 4;
                        }
                        int yuk = 188 - baslik;
                        System.arraycopy(pesBytes, konum, paket, baslik, yuk);
                        konum += yuk;
                        // The shared packetBuffer has its header and payload fully rewritten on
                        // each pass, so all 188 bytes written belong to the current packet.
                        out.write(paket);
                        yazilan += 188;
                        ilk = false;
                    }
                    hlsWriter.segmentBytes = oncekiBayt + yazilan;
                    hlsWriter.lastWrittenPts = pts;
                }
            }
            return Unit.INSTANCE;
        } catch (IOException e) {
            // IOException is rethrown unchecked because invoke cannot declare checked exceptions.
            throw sneakyThrow(e);
        }
    }

    /** Denetlenen istisnayı sarmadan olduğu gibi yeniden fırlatır. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
