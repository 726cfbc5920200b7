// Stand-in for media3's HandlerWrapper: a handler on the player's looper.
package util;

import android.os.Handler;
import android.os.Looper;

public class PostingHandler extends Handler {
    public PostingHandler(Looper looper) {
        super(looper);
    }

    public void clear() {
        removeCallbacksAndMessages(null);
    }

    public void cancel() {
        removeCallbacksAndMessages(null);
    }
}
