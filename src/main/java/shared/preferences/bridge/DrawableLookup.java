/*
 * A single shared instance passes each lookup straight to Context.getDrawable, so the drawable
 * follows that context's current theme and configuration.
 */
package shared.preferences.bridge;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Resolves the drawable resources that styled attributes name. */
public final class DrawableLookup {
    private static final DrawableLookup INSTANCE = new DrawableLookup();

    public static DrawableLookup getInstance() {
        return INSTANCE;
    }

    public Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
