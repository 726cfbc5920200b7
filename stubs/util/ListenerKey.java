// Stand-in for the Player.Listener of media3's StuckPlayerDetector.
package util;

import media.PlaybackException;
import media.PlayerListener;
import media.VideoSize;

public class ListenerKey implements PlayerListener {
    @Override
    public void onPlaybackStateChanged(int playbackState) {}

    @Override
    public void onPlayerError(PlaybackException error) {}

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {}
}
