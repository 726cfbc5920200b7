// Stand-in for media3's Player.Listener.
package media;

import java.util.BitSet;

/**
 * Unlike media3's Player.Listener, the first three methods have no default body.
 */
public interface PlayerListener {
    /** 1 idle, 2 buffering, 3 ready, 4 ended. */
    void onPlaybackStateChanged(int playbackState);

    void onPlayerError(PlaybackException error);

    void onVideoSizeChanged(VideoSize videoSize);

    default void onEvents(Object player, BitSet events) {}

    default void onTrackSelectionParametersChanged(Object parameters) {}
}
