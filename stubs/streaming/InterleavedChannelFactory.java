// Stand-in for media3's TransferRtpDataChannelFactory (RTP over the RTSP connection).
package streaming;

public class InterleavedChannelFactory implements RtpChannelFactory {}
