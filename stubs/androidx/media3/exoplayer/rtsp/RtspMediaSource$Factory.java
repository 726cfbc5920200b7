// Stand-in for media3's RtspMediaSource.Factory.
package androidx.media3.exoplayer.rtsp;

import javax.net.SocketFactory;

/**
 * Keeps two fields only; media3's factory also holds a timeout and a user agent.
 */
public class RtspMediaSource$Factory {
    public final SocketFactory socketFactory = SocketFactory.getDefault();
    public boolean forceUseRtpTcp;
}
