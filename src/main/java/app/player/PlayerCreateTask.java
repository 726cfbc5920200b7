/*
 * Runs one player creation through PlayerFactory.create as a Callable, holding the arguments it
 * passes to that call. The kind field picks how failures are handled: kind 0 returns the factory
 * result directly, so any unchecked exception reaches the caller, and any other kind turns every
 * Throwable into a CreateResult built with -3.
 */
package app.player;

import android.content.Context;

import java.util.concurrent.Callable;

public final class PlayerCreateTask implements Callable {
    /**
     * Selects the error handling in call(): 0 lets exceptions escape, any other value catches
     * them.
     */
    public final int kind;
    public final String name;
    public final Context context;
    public final VideoPlayerBridge request;
    public final int style;

    public PlayerCreateTask(String name, Context context, VideoPlayerBridge request, int style, int kind) {
        this.kind = kind;
        this.name = name;
        this.context = context;
        this.request = request;
        this.style = style;
    }

    @Override
    public final Object call() {
        CreateResult createResult;
        switch (this.kind) {
            case 0:
                return PlayerFactory.create(this.name, this.context, this.request, this.style);
            // Catching Throwable covers errors as well as exceptions, so callers of a non-zero
            // kind always get a CreateResult back and never a throw.
            default:
                try {
                    createResult = PlayerFactory.create(this.name, this.context, this.request, this.style);
                } catch (Throwable th) {
                    createResult = new CreateResult(-3);
                }
                return createResult;
        }
    }
}
