// Stand-in for the reply wrappers of Flutter's channels: kind 0 decodes a message channel's reply for
// a ReplyHandler, kind 1 decodes a method channel's result envelope for a ResultSink.
package messaging;

import java.nio.ByteBuffer;
import java.util.List;
import results.ResultSink;
import shared.preferences.bridge.PluginHandler;

public final class ReplyAdapter implements MessageBus.BinaryReply {
    private final int kind;
    private final PluginHandler channel;
    private final Object callback;

    public ReplyAdapter(int kind, PluginHandler channel, Object callback) {
        this.kind = kind;
        this.channel = channel;
        this.callback = callback;
    }

    @Override
    public void reply(ByteBuffer reply) {
        if (kind == 0) {
            ((ReplyHandler) callback).reply(((PayloadCodec) channel.third).decode(reply));
            return;
        }
        ResultSink sink = (ResultSink) callback;
        if (reply == null) {
            sink.notImplemented();
            return;
        }
        List envelope = ((CallCodec) channel.third).decodeEnvelope(reply);
        if (envelope.size() == 1) {
            sink.success(envelope.get(0));
        } else {
            sink.error((String) envelope.get(0), (String) envelope.get(1), envelope.get(2));
        }
    }
}
