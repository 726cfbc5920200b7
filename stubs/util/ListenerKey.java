// Stand-in for the Player.Listener of media3's StuckPlayerDetector.
package util;

import b0.d1_2;
import b0.k0_2;
import b0.o0_2;

public class ListenerKey implements o0_2 {
    @Override
    public void x(int playbackState) {}

    @Override
    public void E(k0_2 error) {}

    @Override
    public void a(d1_2 videoSize) {}
}
