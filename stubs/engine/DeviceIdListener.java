// Stand-in for the device-id listener of media3's ExoPlayerImpl.
package engine;

import java.util.function.IntConsumer;

public interface DeviceIdListener extends IntConsumer {}
