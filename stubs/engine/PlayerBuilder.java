// Stand-in for media3's ExoPlayer.Builder.
package engine;

import android.content.Context;

public class PlayerBuilder {
    public final Context context;
    public boolean built;
    public Object loadControlSupplier;

    public PlayerBuilder(Context context) {
        this.context = context;
    }
}
