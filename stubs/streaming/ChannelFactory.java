// Stand-in for media3 pieces merged under one name: kind 1 UdpDataSourceRtpDataChannelFactory, 2
// DefaultCompositeSequenceableLoaderFactory, 3 DefaultLoadErrorHandlingPolicy, 4 the playlist tracker
// factory, 5 the DRM session manager provider.
package streaming;

public class ChannelFactory implements RtpChannelFactory {
    public final int kind;

    public ChannelFactory(int kind) {
        this.kind = kind;
    }
}
