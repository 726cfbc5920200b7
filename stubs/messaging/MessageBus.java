// Stand-in for Flutter's BinaryMessenger: binary messages between the platform and the Dart side.
package messaging;

import java.nio.ByteBuffer;

public interface MessageBus {
    /** Sends a message to the Dart side; reply, if given, gets Dart's answer (null: nobody answered). */
    void send(String channel, ByteBuffer message, BinaryReply reply);

    /** Sets the platform handler for messages that the Dart side sends on the channel; null removes it. */
    void setHandler(String channel, BinaryHandler handler);

    interface BinaryReply {
        void reply(ByteBuffer reply);
    }

    interface BinaryHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }
}
