// Stand-in for androidx.window's SidecarWindowBackend.WindowLayoutChangeCallbackWrapper.
package layout;

import android.app.Activity;
import java.util.function.Consumer;
import window.WindowLayout;

/**
 * No executor or accept method here, unlike androidx's wrapper.
 */
public class LayoutListenerEntry {
    public final Activity context;
    public final Consumer<WindowLayout> consumer;
    public WindowLayout lastLayout;

    public LayoutListenerEntry(Activity context, Consumer<WindowLayout> consumer) {
        this.context = context;
        this.consumer = consumer;
    }
}
