// Stand-in for media3's DefaultBandwidthMeter.
package upstream;

import java.util.concurrent.CopyOnWriteArrayList;

public class BandwidthTracker {
    public final Dispatcher dispatcher = new Dispatcher();

    /** EventDispatcher: the bandwidth listeners. */
    public static final class Dispatcher {
        public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
    }
}
