// Stand-in for Flutter's KeyboardManager.PerEventCallbackBuilder: when every responder has answered
// and none handled the event, the manager redispatches it.
package keyboard;

import android.view.KeyEvent;
import shared.preferences.bridge.PluginHandler;

public class PendingKeyEvent {
    private final PluginHandler manager;
    private final KeyEvent event;
    private int unreplied;
    private boolean handled;

    public PendingKeyEvent(PluginHandler manager, KeyEvent event) {
        this.manager = manager;
        this.event = event;
        unreplied = ((KeyResponder[]) manager.first).length;
    }

    public void reply(boolean handledByResponder) {
        unreplied--;
        handled |= handledByResponder;
        if (unreplied == 0 && !handled) {
            manager.redispatchKeyEvent(event);
        }
    }
}
