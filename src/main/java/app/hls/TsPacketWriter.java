/*
 * Builds one 188-byte MPEG-TS packet per call, carrying a payload followed by its CRC-32/MPEG-2. A
 * separate 4-bit continuity counter is kept for each of the 8192 possible PIDs.
 */
package app.hls;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.Arrays;

public final class TsPacketWriter {
    public static final byte[] H264_ACCESS_UNIT_DELIMITER = {0, 0, 0, 1, 9, -16};
    public static final byte[] HEVC_ACCESS_UNIT_DELIMITER = {0, 0, 0, 1, 70, 1, 80};
    public final byte[] packetBuffer = new byte[188];
    public final int[] continuityCounters = new int[8192];
    public boolean hevc;

    /**
     * Returns the PID's current counter and stores the next one, wrapping from 15 back to 0.
     */
    public final int nextContinuityCounter(int pid) {
        int cc = this.continuityCounters[pid];
        int[] counters = this.continuityCounters;
        counters[pid] = (cc + 1) & 15;
        return cc;
    }

    public final void writePacket(BufferedOutputStream out, int pid, byte[] payload) throws IOException {
        // Yük üzerinde CRC-32/MPEG-2 hesapla
        int crc = -1;
        for (byte b : payload) {
            crc ^= (b & 255) << 24;
            for (int i = 0; i < 8; i++) {
                int topBit = -2147483648 & crc;
                crc <<= 1;
                if (topBit != 0) {
                    crc ^= 79764919;
                }
            }
        }
        // Bytes after the CRC stay 0xFF as stuffing; the payload may be at most 179 bytes, since
        // the header, pointer field and CRC take nine.
        Arrays.fill(this.packetBuffer, 0, this.packetBuffer.length, (byte) -1);
        this.packetBuffer[0] = 71;
        // Sets payload_unit_start (0x40) alongside the top PID bits; byte 3 marks payload-only
        // (0x10) plus the counter, and byte 4 is a zero pointer field.
        this.packetBuffer[1] = (byte) ((pid >> 8) | 64);
        this.packetBuffer[2] = (byte) pid;
        this.packetBuffer[3] = (byte) (16 | nextContinuityCounter(pid));
        this.packetBuffer[4] = 0;
        System.arraycopy(payload, 0, this.packetBuffer, 5, payload.length);
        this.packetBuffer[payload.length + 5] = (byte) (crc >>> 24);
        this.packetBuffer[payload.length + 6] = (byte) (crc >>> 16);
        this.packetBuffer[payload.length + 7] = (byte) (crc >>> 8);
        this.packetBuffer[payload.length + 8] = (byte) crc;
        out.write(this.packetBuffer);
    }
}
