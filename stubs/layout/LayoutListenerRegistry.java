// Stand-in for androidx.window's SidecarWindowBackend: its layout-change callbacks.
package layout;

import java.util.concurrent.CopyOnWriteArrayList;

public class LayoutListenerRegistry {
    public final CopyOnWriteArrayList<LayoutListenerEntry> listeners = new CopyOnWriteArrayList<>();
}
