// Stand-in for media3's DefaultLoadControl.
package engine;

import java.util.Map;
import upstream.BufferAllocator;

public class LoadControlConfig {
    /**
     * Empty body: unlike media3, no value is kept or checked.
     */
    public LoadControlConfig(BufferAllocator allocator, int minBufferMs, int minBufferForLocalPlaybackMs, int maxBufferMs,
            int maxBufferForLocalPlaybackMs, int bufferForPlaybackMs, int bufferForPlaybackForLocalPlaybackMs,
            int bufferForPlaybackAfterRebufferMs, int bufferForPlaybackAfterRebufferForLocalPlaybackMs,
            boolean prioritizeTimeOverSizeThresholds, Map targetBufferBytes) {}

    public static void assertAtLeast(int value, int min, String name, String minName) {
        if (value < min) {
            throw new IllegalArgumentException(name + " cannot be less than " + minName);
        }
    }
}
