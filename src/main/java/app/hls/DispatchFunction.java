/*
 * Implements a one-argument callback whose behaviour is chosen by kind. Kind 0 depacketizes an RTP
 * video packet into an AccessUnitBuffer, kind 1 unlocks a SemaphoreMutex, and kind 2 formats a
 * collection element as text. Any other kind reacts to a completion cause of a DataStoreImpl. The
 * target is cast according to kind, so the pair given to the constructor must match. For kind 0,
 * the packet header is checked and stripped, a sequence gap drops a half-built fragment, and
 * frames are delimited by timestamp changes and the marker bit before the NAL payloads reach
 * appendNal.
 */
package app.hls;

import java.io.ByteArrayOutputStream;

import kotlin.UNINITIALIZED_VALUE;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.semaphore.PermitWaiter;
import app.semaphore.SemaphoreMutex;

import kotlin.collections.AbstractCollection;

import rtsp.VideoConfig;

import datastore.DataStoreImpl;
import datastore.Final;

public final class DispatchFunction implements Function1 {
    public final int kind;
    public final Object target;

    /**
     * Always builds a kind 1 instance holding the mutex as its target.
     */
    public DispatchFunction(SemaphoreMutex mutex, PermitWaiter waiter) {
        this.kind = 1;
        this.target = mutex;
    }

    public DispatchFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // RTP paketini çözüp NAL birimlerini erişim birimine ekler (H.264 ve HEVC).
                AccessUnitBuffer buffer = (AccessUnitBuffer) this.target;
                byte[] packet = (byte[]) obj;
                VideoConfig config = buffer.config;
                // Accepts only packets that have at least the fixed 12-byte header, version 2 in
                // the top two bits and the configured payload type; any other packet is ignored
                // and Unit is returned.
                if (packet.length >= 12 && (packet[0] & 0xC0) == 0x80 && (packet[1] & 0x7F) == config.payloadType) {
                    boolean marker = (packet[1] & 0x80) != 0;
                    // The sequence number and the 32-bit timestamp are read big-endian from bytes
                    // 2-3 and 4-7; the timestamp is kept in a long so it stays non-negative.
                    int sequence = (packet[3] & 0xFF) | ((packet[2] & 0xFF) << 8);
                    long timestamp = ((packet[5] & 0xFFL) << 16)
                            | ((packet[4] & 0xFFL) << 24)
                            | ((packet[6] & 0xFFL) << 8)
                            | (packet[7] & 0xFFL);
                    // The low four bits of byte 0 count 4-byte CSRC entries; for example, a count
                    // of 2 puts the payload or the extension at offset 20.
                    int csrcLength = 4 * (packet[0] & 0x0F);
                    int headerSize = 12 + csrcLength;
                    if ((packet[0] & 0x10) != 0) { // genişletme başlığı
                        // The 4-byte extension header must be present before its length field can
                        // be read.
                        if (packet.length < csrcLength + 16) {
                            return Unit.INSTANCE;
                        }
                        // The extension length is a 16-bit count of 4-byte words; for example, a
                        // length of 3 adds 4 + 12 = 16 bytes to the header size.
                        headerSize += 4 + 4 * ((packet[csrcLength + 15] & 0xFF) | ((packet[csrcLength + 14] & 0xFF) << 8));
                    }
                    // When the padding bit is set, the last byte gives how many trailing bytes to
                    // drop from the payload.
                    int endIndex = packet.length - ((packet[0] & 0x20) != 0 ? packet[packet.length - 1] & 0xFF : 0); // dolgu
                    // Rejects packets whose headers and padding leave no payload bytes.
                    if (headerSize >= endIndex) {
                        return Unit.INSTANCE;
                    }
                    // Sequence numbers wrap at 16 bits, so after 65535 the expected next value is
                    // 0.
                    if (buffer.lastSequence >= 0 && sequence != (buffer.lastSequence + 1 & 0xFFFF)) {
                        buffer.fragmentBuffer = null; // atlanan pakette yarım parça anlamsız
                    }
                    buffer.lastSequence = sequence;
                    // A new timestamp means the previous frame is complete; flush runs before
                    // lastTimestamp is updated, so the emitted frame carries its own timestamp.
                    if (buffer.lastTimestamp >= 0 && timestamp != buffer.lastTimestamp) {
                        buffer.flush();
                    }
                    buffer.lastTimestamp = timestamp;
                    if (config.hevc) {
                        if (endIndex - headerSize >= 2) {
                            // HEVC uses a 2-byte NAL header with the type in bits 1-6 of the first
                            // byte; types below 48 arrive whole and are appended directly.
                            int nalType = packet[headerSize] >> 1 & 63;
                            if (nalType < 48) {
                                buffer.appendNal(packet, headerSize, endIndex - headerSize);
                            } else if (nalType == 48) { // toplu paket: uzunluklu NAL'ler
                                // Aggregated units follow the 2-byte payload header, each prefixed
                                // by a 16-bit big-endian size; parsing stops at a zero size or at
                                // a size that runs past the payload.
                                int currentOffset = headerSize + 2;
                                while (currentOffset + 2 <= endIndex) {
                                    int length = ((packet[currentOffset] & 0xFF) << 8) | (packet[currentOffset + 1] & 0xFF);
                                    currentOffset += 2;
                                    if (length == 0 || currentOffset + length > endIndex) {
                                        break;
                                    }
                                    buffer.appendNal(packet, currentOffset, length);
                                    currentOffset += length;
                                }
                            } else if (nalType == 49 && endIndex - headerSize >= 3) { // parçalı
                                byte fragmentHeader = packet[headerSize + 2];
                                // The start bit begins a new reassembly; the original 2-byte NAL
                                // header is rebuilt from the fragment type and the remaining bits
                                // of the payload header.
                                if ((fragmentHeader & 0x80) != 0) {
                                    ByteArrayOutputStream fragmentStream = new ByteArrayOutputStream();
                                    fragmentStream.write((fragmentHeader & 0x3F) << 1 | (packet[headerSize] & 0x81));
                                    fragmentStream.write(packet[headerSize + 1]);
                                    buffer.fragmentBuffer = fragmentStream;
                                }
                                ByteArrayOutputStream fragment = buffer.fragmentBuffer;
                                // Fragments that arrive without a start fragment since the last
                                // sequence gap are discarded.
                                if (fragment != null) {
                                    // Fragment data begins after the 2-byte payload header and the
                                    // 1-byte fragment header.
                                    fragment.write(packet, headerSize + 3, endIndex - headerSize - 3);
                                    // The end bit appends the reassembled NAL and releases the
                                    // buffer.
                                    if ((fragmentHeader & 0x40) != 0) {
                                        byte[] nal = fragment.toByteArray();
                                        buffer.appendNal(nal, 0, nal.length);
                                        buffer.fragmentBuffer = null;
                                    }
                                }
                            }
                        }
                    } else {
                        // H.264 uses a 1-byte NAL header, and types 1-23 are complete NAL units.
                        int nalType = packet[headerSize] & 31;
                        if (1 <= nalType && nalType < 24) { // tek NAL
                            buffer.appendNal(packet, headerSize, endIndex - headerSize);
                        } else if (nalType == 24) { // toplu (STAP-A)
                            // Uses the same length-prefixed layout as the HEVC branch, but the
                            // units start after a 1-byte header.
                            int currentOffset = headerSize + 1;
                            while (currentOffset + 2 <= endIndex) {
                                int length = ((packet[currentOffset] & 0xFF) << 8) | (packet[currentOffset + 1] & 0xFF);
                                currentOffset += 2;
                                if (length == 0 || currentOffset + length > endIndex) {
                                    break;
                                }
                                buffer.appendNal(packet, currentOffset, length);
                                currentOffset += length;
                            }
                        } else if (nalType == 28 && endIndex - headerSize >= 2) { // parçalı (FU-A)
                            byte fragmentHeaderFlag = packet[headerSize + 1];
                            if ((fragmentHeaderFlag & 0x80) != 0) {
                                ByteArrayOutputStream fragmentStream = new ByteArrayOutputStream();
                                // The original NAL header is rebuilt from the fragment's type bits
                                // and the top three bits of the indicator byte.
                                fragmentStream.write((fragmentHeaderFlag & 0x1F) | (packet[headerSize] & 0xE0));
                                buffer.fragmentBuffer = fragmentStream;
                            }
                            ByteArrayOutputStream fragment = buffer.fragmentBuffer;
                            if (fragment != null) {
                                // Fragment data follows the indicator byte and the fragment header
                                // byte.
                                fragment.write(packet, headerSize + 2, endIndex - headerSize - 2);
                                if ((fragmentHeaderFlag & 0x40) != 0) {
                                    byte[] nal = fragment.toByteArray();
                                    buffer.appendNal(nal, 0, nal.length);
                                    buffer.fragmentBuffer = null;
                                }
                            }
                        }
                    }
                    // The marker bit ends the frame, so the frame is emitted without waiting for
                    // the next timestamp.
                    if (marker) {
                        buffer.flush();
                    }
                }
                return Unit.INSTANCE;

            case 1:
                ((SemaphoreMutex) this.target).unlock(null);
                return Unit.INSTANCE;

            case 2:
                // A collection that contains itself is printed as the placeholder text instead of
                // being formatted recursively.
                return obj == ((AbstractCollection) this.target) ? "(this Collection)" : String.valueOf(obj);

            default:
                DataStoreImpl store = (DataStoreImpl) this.target;
                Throwable cause = (Throwable) obj;
                // A non-null cause is stored in the cache as a Final state before the connection
                // is handled.
                if (cause != null) {
                    store.inMemoryCache.tryUpdate(new Final(cause));
                }
                // The connection is closed only if the delegate's value has been set, not while it
                // still holds the uninitialized marker.
                if (store.storageConnectionDelegate.value != UNINITIALIZED_VALUE.INSTANCE) {
                    store.getStorageConnection().close();
                }
                return Unit.INSTANCE;
        }
    }
}
