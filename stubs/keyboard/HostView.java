// Stand-in for Flutter's FlutterView: key events go to its keyboard manager first, then to the view.
package keyboard;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import io.flutter.plugin.editing.TextInputPlugin;
import shared.preferences.bridge.PluginHandler;

public class HostView extends FrameLayout implements KeyEventTarget {
    public final TextInputPlugin textInputPlugin = new TextInputPlugin();
    public PluginHandler keyboardManager;

    public HostView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return keyboardManager != null && keyboardManager.handleKeyEvent(event) || super.dispatchKeyEvent(event);
    }
}
