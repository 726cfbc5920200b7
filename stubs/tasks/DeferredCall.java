// Stand-in for the Runnable of androidx.core's ResourcesCompat.FontCallback.callbackSuccessAsync (kind 20).
package tasks;

import android.graphics.Typeface;
import shared.preferences.bridge.FontLoadCallback;

public final class DeferredCall implements Runnable {
    private final FontLoadCallback callback;
    private final Typeface typeface;

    /**
     * The kind argument is ignored, so every instance only runs the font callback.
     */
    public DeferredCall(int kind, FontLoadCallback callback, Typeface typeface) {
        this.callback = callback;
        this.typeface = typeface;
    }

    @Override
    public void run() {
        callback.onFontRetrieved(typeface);
    }
}
