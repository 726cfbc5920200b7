package app.player;

import android.graphics.Typeface;

/** A font fetch result: the typeface with result 0, or no typeface and a failure code. */
public final class CreateResult {
    public final Typeface typeface;
    public final int result;

    public CreateResult(Typeface typeface) {
        this.typeface = typeface;
        this.result = 0;
    }

    public CreateResult(int result) {
        this.typeface = null;
        this.result = result;
    }
}
