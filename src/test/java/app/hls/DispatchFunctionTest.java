/*
 * Tests three kinds of DispatchFunction, each given its target when it is built. Kind 0 feeds
 * hand-built RTP packets into an AccessUnitBuffer, and the tests check the start-code-framed bytes
 * it gathers. Kind 2 labels an element of a collection. Kind 3 ends a DataStore writer, checked
 * through the store's cache state and its connection.
 */
package app.hls;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import datastore.DataStoreImpl;
import datastore.Final;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.AbstractCollection;
import org.junit.Test;
import rtsp.VideoConfig;

public class DispatchFunctionTest {
    /**
     * Builds a minimal 12-byte RTP header: 0x80 for version 2 with no padding, extension or CSRCs,
     * then payload type 96 with the marker bit on top, a big-endian sequence and timestamp, and an
     * SSRC left at zero.
     */
    static byte[] rtp(int seq, long ts, boolean marker, int... payload) {
        byte[] p = new byte[12 + payload.length];
        p[0] = (byte) 0x80;
        p[1] = (byte) (96 | (marker ? 0x80 : 0));
        p[2] = (byte) (seq >> 8);
        p[3] = (byte) seq;
        // Shifts by 24, 16, 8 and 0 bits in turn, so ts 9 gives the bytes 0, 0, 0, 9.
        for (int i = 0; i < 4; i++) p[4 + i] = (byte) (ts >> (24 - 8 * i));
        for (int i = 0; i < payload.length; i++) p[12 + i] = (byte) payload[i];
        return p;
    }

    /**
     * Casts each int to a byte, so the tests can write 0x80 and higher as plain literals that wrap
     * to negative bytes.
     */
    static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < b.length; i++) b[i] = (byte) values[i];
        return b;
    }

    /** Feeds packets of one timestamp without a marker, so the access unit stays in the buffer. */
    private static AccessUnitBuffer depacketize(boolean hevc, byte[]... packets) {
        VideoConfig config = new VideoConfig();
        config.payloadType = 96;
        config.hevc = hevc;
        config.paramSets = List.of(bytes(0x42, 1), bytes(0x44, 1));
        AccessUnitBuffer buffer = new AccessUnitBuffer(config, null);
        // Each packet gets a fresh kind 0 DispatchFunction over the same buffer.
        for (byte[] p : packets) new DispatchFunction(0, buffer).invoke(p);
        return buffer;
    }

    @Test
    public void h264SingleStapAndFuA() {
        // Trace: 0x41 is a single NAL that is copied as is. 0x78 is a STAP-A carrying two NALs,
        // 0x67 and 0x68, each with a 2-byte size. 0x7C marks FU-A fragments: FU header 0x85 starts
        // a type 5 NAL and 0x45 ends it, rebuilt as 0x60 | 5 = 0x65 followed by 11 22.
        AccessUnitBuffer b = depacketize(false,
                rtp(1, 9, false, 0x41, 0xAA),
                rtp(2, 9, false, 0x78, 0, 2, 0x67, 0x42, 0, 2, 0x68, 0xCE),
                rtp(3, 9, false, 0x7C, 0x85, 0x11),
                rtp(4, 9, false, 0x7C, 0x45, 0x22),
                rtp(5, 9, false, 0x7C, 0x85, 0x33),
                rtp(7, 9, false, 0x7C, 0x45, 0x44)); // seq 6 lost: the half NAL is dropped
        // Every NAL gets a 4-byte start code. The second fragmented NAL (0x33) never completes
        // because seq 7 follows seq 5, so none of it appears.
        assertArrayEquals(bytes(0, 0, 0, 1, 0x41, 0xAA, 0, 0, 0, 1, 0x67, 0x42, 0, 0, 0, 1, 0x68, 0xCE,
                0, 0, 0, 1, 0x65, 0x11, 0x22), b.accessUnit.toByteArray());
        // keyFrame comes from the type 5 NAL rebuilt from the fragments.
        assertTrue(b.keyFrame);
    }

    @Test
    public void h265SingleApAndFuWithStoredParameterSets() {
        // Trace: 0x60 is an aggregation packet holding two NALs of 3 bytes each. 0x62 marks
        // fragments: header 0x93 starts a type 19 NAL and 0x53 ends it, rebuilt with first byte
        // 0x26. The stored parameter sets go before that first key-frame slice, but not before the
        // second slice 0x26 that comes after it.
        AccessUnitBuffer b = depacketize(true,
                rtp(1, 9, false, 0x02, 0x01, 0xAA),
                rtp(2, 9, false, 0x60, 0x01, 0, 3, 0x02, 0x01, 0xBB, 0, 3, 0x02, 0x01, 0xCC),
                rtp(3, 9, false, 0x62, 0x01, 0x93, 0x11),
                rtp(4, 9, false, 0x62, 0x01, 0x53, 0x22),
                rtp(5, 9, false, 0x26, 0x01, 0x33)); // a second slice of the same key frame
        assertArrayEquals(bytes(0, 0, 0, 1, 0x02, 0x01, 0xAA, 0, 0, 0, 1, 0x02, 0x01, 0xBB, 0, 0, 0, 1, 0x02, 0x01, 0xCC,
                0, 0, 0, 1, 0x42, 1, 0, 0, 0, 1, 0x44, 1, 0, 0, 0, 1, 0x26, 0x01, 0x11, 0x22,
                0, 0, 0, 1, 0x26, 0x01, 0x33), b.accessUnit.toByteArray());
    }

    @Test
    public void collectionElementLabel() {
        // An empty collection whose only job is to be the receiver that kind 2 compares elements
        // against.
        AbstractCollection<Object> c = new AbstractCollection<Object>() {
            @Override
            public int getSize() {
                return 0;
            }

            @Override
            public Iterator<Object> iterator() {
                return Collections.emptyIterator();
            }
        };
        // The collection itself is labelled (this Collection), while any other element gets its
        // string form, so 7 becomes 7.
        assertEquals("(this Collection)", new DispatchFunction(2, c).invoke(c));
        assertEquals("7", new DispatchFunction(2, c).invoke(7));
    }

    @Test
    public void dataStoreWriterEnd() {
        int[] closed = {0};
        // closed counts calls of the inner lambda returned by the store's factory.
        DataStoreImpl store = new DataStoreImpl(() -> () -> closed[0]++);
        // Before any connection exists, ending with null leaves the cache state null, calls
        // nothing and keeps the lazy connection uninitialized.
        new DispatchFunction(3, store).invoke(null);
        assertEquals(null, store.inMemoryCache.state);
        assertEquals(0, closed[0]);
        assertSame(kotlin.UNINITIALIZED_VALUE.INSTANCE, store.storageConnectionDelegate.value);

        // Creates the connection first, so that ending with a failure stores it in a Final state
        // and runs the inner lambda exactly once.
        store.getStorageConnection();
        IOException failure = new IOException();
        new DispatchFunction(3, store).invoke(failure);
        assertSame(failure, ((Final) store.inMemoryCache.state).finalException);
        assertEquals(1, closed[0]);
    }
}
