// Stand-in for Flutter's KeyboardManager.PerEventCallbackBuilder.Callback: one responder's answer.
package media;

import keyboard.PendingKeyEvent;

public class KeyReplyCallback {
    private final PendingKeyEvent pending;
    private boolean called;

    public KeyReplyCallback(PendingKeyEvent pending) {
        this.pending = pending;
    }

    public void onKeyEventHandled(boolean handled) {
        if (called) {
            throw new IllegalStateException("The onKeyEventHandledCallback should be called exactly once.");
        }
        called = true;
        pending.reply(handled);
    }
}
