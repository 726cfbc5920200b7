// Stand-in for Flutter's DartExecutor, the engine's messenger. What the platform sends goes to the
// Dart-side listener; the Dart side's messages go to the handlers set with setHandler.
package io.flutter.embedding.engine.dart;

import java.nio.ByteBuffer;
import java.util.HashMap;
import messaging.MessageBus;

public class DartExecutor implements MessageBus {
    /** The Dart side: receives every message the platform sends. */
    public interface DartListener {
        void onMessage(String channel, ByteBuffer message, BinaryReply reply);
    }

    private final HashMap<String, BinaryHandler> handlers = new HashMap<>();
    public DartListener dartListener;

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply reply) {
        if (dartListener != null) {
            dartListener.onMessage(channel, message, reply);
        } else if (reply != null) {
            reply.reply(null);
        }
    }

    @Override
    public void setHandler(String channel, BinaryHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** A message from the Dart side; without a handler on the channel the reply is null. */
    public void sendFromDart(String channel, ByteBuffer message, BinaryReply reply) {
        BinaryHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.reply(null);
        } else {
            handler.onMessage(message, reply);
        }
    }
}
