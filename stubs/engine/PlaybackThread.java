// Stand-in for media3's ExoPlayerImplInternal: the playback thread, which loads the source
// (message 0) and acknowledges release (message 7).
package engine;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import java.time.Clock;
import java.util.concurrent.Callable;
import util.ConditionGate;

public class PlaybackThread {
    public boolean released;
    public final Looper looper;
    public final Clock clock = Clock.systemUTC();
    public final Handler handler;
    public final long releaseTimeoutMs = 500;
    private final PlayerEngine player;

    public PlaybackThread(PlayerEngine player) {
        this.player = player;
        HandlerThread thread = new HandlerThread("ExoPlayer:Playback");
        thread.start();
        looper = thread.getLooper();
        handler = new Handler(looper, this::handle);
    }

    private boolean handle(Message message) {
        if (message.what == 7) {
            ((ConditionGate) message.obj).open();
            looper.quit();
            return true;
        }
        // Every message other than 7 is run as a source Callable whose result is posted back as
        // the duration, where media3 handles many message kinds.
        try {
            long durationMs = (Long) ((Callable) message.obj).call();
            player.callbackHandler.post(() -> player.onPrepared(durationMs, null));
        } catch (Exception e) {
            player.callbackHandler.post(() -> player.onPrepared(0, e));
        }
        return true;
    }
}
