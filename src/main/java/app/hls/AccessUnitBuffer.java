/*
 * Collects the NAL units of one video frame into a single Annex-B byte stream and hands it to the
 * segment sink when flushed. The RTP handler in DispatchFunction calls appendNal for each NAL unit
 * and calls flush at a timestamp change or on the marker bit. flush passes the bytes, the
 * key-frame flag and lastTimestamp to the sink. It then clears the per-frame flags so the next
 * frame starts empty.
 */
package app.hls;

import java.io.ByteArrayOutputStream;

import rtsp.VideoConfig;

/**
 * NAL birimlerini Annex-B erişim birimlerinde toplar ve tamamlanan birimi
 * TS yazıcısına iletir.
 */
public final class AccessUnitBuffer {

    public static final byte[] ANNEX_B_START_CODE = new byte[]{0, 0, 0, 1};

    public final VideoConfig config;
    public final TsSegmentSink sink;
    public final ByteArrayOutputStream accessUnit = new ByteArrayOutputStream(256 * 1024);
    /**
     * -1 means no packet has been seen yet; the RTP handler compares new timestamps and sequence
     * numbers against these values only once they are non-negative.
     */
    public long lastTimestamp = -1L;
    public int lastSequence = -1;
    public boolean keyFrame;
    public boolean hasParamSets;
    /**
     * Holds a fragmented NAL while it is reassembled across packets; null when no reassembly is in
     * progress.
     */
    public ByteArrayOutputStream fragmentBuffer;

    public AccessUnitBuffer(VideoConfig config, TsSegmentSink sink) {
        this.config = config;
        this.sink = sink;
    }

    /** NAL birimini Annex-B (başlangıç koduyla) erişim birimine ekler. */
    public void appendNal(byte[] data, int offset, int length) {
        if (length <= 0) {
            return;
        }
        int nalTuru;
        boolean idr;
        if (config.hevc) {
            nalTuru = (data[offset] >> 1) & 0x3F;
            idr = nalTuru >= 16 && nalTuru <= 21; // IRAP (anahtar kare)
            if (nalTuru >= 32 && nalTuru <= 34) { // VPS/SPS/PPS
                hasParamSets = true;
            }
        } else {
            nalTuru = data[offset] & 0x1F;
            idr = nalTuru == 5;
            if (nalTuru == 7 || nalTuru == 8) {
                hasParamSets = true;
            }
        }
        // Example: an H.264 IDR slice (type 5) that arrives with no type 7 or 8 NAL earlier in the
        // same frame gets every stored parameter set written in front of it.
        if (idr && !hasParamSets) {
            // Anahtar karede parametre NAL'leri yoksa önce kayıtlı olanları ekle.
            for (byte[] ps : config.paramSets) {
                accessUnit.write(ANNEX_B_START_CODE, 0, 4);
                accessUnit.write(ps, 0, ps.length);
            }
            hasParamSets = true; // aynı karenin diğer dilimleri için bir kez yeter
        }
        if (idr) {
            keyFrame = true;
        }
        accessUnit.write(ANNEX_B_START_CODE, 0, 4);
        accessUnit.write(data, offset, length);
    }

    public void flush() {
        if (accessUnit.size() > 0) {
            // lastTimestamp still holds the timestamp of the frame being emitted, because the RTP
            // handler updates it only after calling flush.
            sink.invoke(accessUnit.toByteArray(), keyFrame, lastTimestamp);
        }
        accessUnit.reset();
        keyFrame = false;
        hasParamSets = false;
    }
}
