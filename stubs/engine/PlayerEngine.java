// Stand-in for media3's ExoPlayerImpl: a plain player. The source (a Callable giving the duration in
// ms) is loaded on the playback thread; position moves with the clock while playing.
package engine;

import analytics.AnalyticsHub;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import media.PlaybackException;
import media.PlayerListener;
import checks.StateChecks;
import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import shared.preferences.bridge.PluginHandler;
import tracks.TrackChooser;
import upstream.BandwidthTracker;
import upstream.ListenerEntry;
import util.ListenerSet;
import util.PlayerStateToggle;
import util.PostingHandler;
import util.SessionHandle;

/**
 * No renderers run here: position is extrapolated from the clock and playback ends on a timer
 * posted to the main handler, unlike media3.
 */
public class PlayerEngine {
    public static final long TIME_UNSET = -9223372036854775807L;

    public final PlayerStateToggle noiseGuard = new PlayerStateToggle();
    public final PlayerStateToggle wakeLock = new PlayerStateToggle();
    public final PlayerStateToggle wifiLock = new PlayerStateToggle();
    public final PluginHandler deviceIdHelper;
    public final ListenerSet listeners;
    public final SessionHandle session;
    public final PostingHandler callbackHandler;
    public final PlaybackThread internal;
    public final BandwidthTracker bandwidth = new BandwidthTracker();
    public final AnalyticsHub analytics;
    public final TrackChooser trackSelector = new TrackChooser();
    public PlaybackSnapshot snapshot = new PlaybackSnapshot();
    public Surface ownedSurface;
    public boolean released;
    public int deviceId;
    public Surface surface;
    public float volume = 1;
    private final Looper looper;
    private final Runnable endTask = this::end;
    private Callable source;
    private boolean playWhenReady;
    private long positionTime;
    private long duration = TIME_UNSET;

    public PlayerEngine(PlayerBuilder builder) {
        Context context = builder.context;
        looper = context.getMainLooper();
        callbackHandler = new PostingHandler(looper);
        listeners = new ListenerSet(looper.getThread(), (listener, flags) -> ((PlayerListener) listener).onEvents(this, flags));
        analytics = new AnalyticsHub(new PostingHandler(looper));
        bandwidth.dispatcher.listeners.add(new ListenerEntry(analytics));
        session = new SessionHandle(this, new PostingHandler(looper));
        internal = new PlaybackThread(this);
        if (Build.VERSION.SDK_INT >= 34) {
            DeviceIdListener listener = id -> deviceId = id;
            context.registerDeviceIdChangeListener(context.getMainExecutor(), listener);
            deviceIdHelper = new PluginHandler(new WeakReference<>(context), listener, this);
        } else {
            deviceIdHelper = null;
        }
    }

    /** maskPlaybackState. */
    public static PlaybackSnapshot withState(PlaybackSnapshot info, int state) {
        PlaybackSnapshot copy = info.copy();
        copy.state = state;
        return copy;
    }

    public void verifyThread() {
        StateChecks.checkState(Thread.currentThread() == looper.getThread());
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setSurfaceSize(int width, int height) {}

    public void setVolume(float volume) {
        // Stored unclamped, where media3 constrains the volume to between 0 and 1.
        this.volume = volume;
    }

    public void setSource(Callable source) {
        this.source = source;
        snapshot.timeline = new PlaybackSnapshot.Timeline(source);
        snapshot.periodId = new PlaybackSnapshot.Period(source);
    }

    public void setPlayWhenReady(int reason, boolean playWhenReady) {
        snapshot.position = getPosition();
        positionTime = SystemClock.elapsedRealtime();
        this.playWhenReady = playWhenReady;
        scheduleEnd();
    }

    public void prepare() {
        // Without a source this does nothing, while media3 moves an idle player with an empty
        // timeline to the ended state.
        if (snapshot.state == 1 && source != null) {
            setState(2);
            internal.handler.obtainMessage(0, source).sendToTarget();
        }
    }

    /** Called on the player's thread once the playback thread has loaded the source. */
    public void onPrepared(long durationMs, Exception error) {
        if (released) {
            return;
        }
        if (error != null) {
            PlaybackException failure = error instanceof PlaybackException ? (PlaybackException) error : new PlaybackException(error.getMessage(), error, "ERROR_CODE_IO_UNSPECIFIED");
            listeners.queueEvent(10, (Consumer) listener -> ((PlayerListener) listener).onPlayerError(failure));
            setState(1);
            return;
        }
        duration = durationMs;
        positionTime = SystemClock.elapsedRealtime();
        setState(3);
        scheduleEnd();
    }

    public long getPosition() {
        // Speed is taken as 1: from position 1000 with 600 ms elapsed and duration 1500, the sum
        // 1600 is clamped to 1500.
        long position = snapshot.position + (isPlaying() ? SystemClock.elapsedRealtime() - positionTime : 0);
        return duration > 0 && position > duration ? duration : position;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isPlaying() {
        return snapshot.state == 3 && playWhenReady;
    }

    public void seekTo(long positionMs) {
        snapshot.position = positionMs;
        positionTime = SystemClock.elapsedRealtime();
        // The state stays or becomes ready here, where media3 masks a seek on a prepared player as
        // buffering.
        if (snapshot.state == 4) {
            setState(3);
        }
        scheduleEnd();
    }

    private void setState(int state) {
        snapshot.state = state;
        listeners.queueEvent(4, (Consumer) listener -> ((PlayerListener) listener).onPlaybackStateChanged(state));
    }

    private void scheduleEnd() {
        callbackHandler.removeCallbacks(endTask);
        if (isPlaying() && duration > 0) {
            callbackHandler.postDelayed(endTask, duration - getPosition());
        }
    }

    private void end() {
        snapshot.position = duration;
        setState(4);
    }
}
