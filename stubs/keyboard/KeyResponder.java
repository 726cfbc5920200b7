// Stand-in for Flutter's KeyboardManager.Responder.
package keyboard;

import android.view.KeyEvent;
import media.KeyReplyCallback;

public interface KeyResponder {
    void handleEvent(KeyEvent event, KeyReplyCallback callback);
}
