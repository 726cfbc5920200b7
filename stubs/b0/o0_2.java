// Stand-in for media3's Player.Listener.
package b0;

import java.util.BitSet;

public interface o0_2 {
    /** onPlaybackStateChanged: 1 idle, 2 buffering, 3 ready, 4 ended. */
    void x(int playbackState);

    /** onPlayerError. */
    void E(k0_2 error);

    /** onVideoSizeChanged. */
    void a(d1_2 videoSize);

    default void onEvents(Object player, BitSet events) {}

    default void onTrackSelectionParametersChanged(Object parameters) {}
}
