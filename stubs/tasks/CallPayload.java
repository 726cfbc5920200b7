// Stand-in for two Flutter pieces: kind 22 is an outgoing MethodCall (name and arguments), kind 23 the
// method channel's incoming handler, which decodes a call, hands it to the listener and encodes its result.
package tasks;

import calls.MethodCall;
import java.nio.ByteBuffer;
import messaging.CallCodec;
import messaging.MessageBus;
import messaging.MessageListener;
import results.MethodResult;
import shared.preferences.bridge.PluginHandler;

public final class CallPayload implements MessageBus.BinaryHandler {
    public final int kind;
    public final String method;
    public final Object arguments;
    private final PluginHandler channel;
    private final MessageListener listener;

    public CallPayload(String method, Object arguments, int kind, boolean flag) {
        this.kind = kind;
        this.method = method;
        this.arguments = arguments;
        this.channel = null;
        this.listener = null;
    }

    public CallPayload(int kind, PluginHandler channel, MessageListener listener) {
        this.kind = kind;
        this.method = null;
        this.arguments = null;
        this.channel = channel;
        this.listener = listener;
    }

    @Override
    public void onMessage(ByteBuffer message, MessageBus.BinaryReply reply) {
        CallCodec codec = (CallCodec) channel.third;
        MethodCall call = codec.decodeCall(message);
        try {
            listener.onMethodCall(call, new MethodResult() {
                @Override
                public void success(Object result) {
                    reply.reply(codec.encodeSuccess(result));
                }

                @Override
                public void error(String code, String errorMessage, Object details) {
                    reply.reply(codec.encodeError(code, errorMessage, details));
                }

                @Override
                public void notImplemented() {
                    reply.reply(null);
                }
            });
        } catch (RuntimeException e) {
            // This replies with a plain error envelope and logs nothing, whereas Flutter's handler
            // logs the exception and encodes its stack trace into the reply.
            reply.reply(codec.encodeError("error", e.getMessage(), null));
        }
    }
}
