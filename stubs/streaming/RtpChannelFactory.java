// Stand-in for media3's RtpDataChannel.Factory.
package streaming;

public interface RtpChannelFactory {}
