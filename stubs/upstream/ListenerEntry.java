// Stand-in for media3's BandwidthMeter EventDispatcher.HandlerAndListener.
package upstream;

public class ListenerEntry {
    public final Object listener;
    public boolean released;

    public ListenerEntry(Object listener) {
        this.listener = listener;
    }
}
