package shared.preferences.bridge;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

/** Gets the result of loadFont on the main looper. */
public abstract class FontLoadCallback {
    public abstract void onFontRetrieved(Typeface typeface);

    /** reason -3: the font could not be loaded. */
    public abstract void onFontRetrievalFailed(int reason);

    public final void failAsync() {
        new Handler(Looper.getMainLooper()).post(() -> onFontRetrievalFailed(-3));
    }
}
