// Stand-in for Flutter's MethodCodec: method calls and their result envelopes.
package messaging;

import calls.MethodCall;
import java.nio.ByteBuffer;
import tasks.CallPayload;

public interface CallCodec {
    ByteBuffer encodeCall(CallPayload call);

    MethodCall decodeCall(ByteBuffer call);

    ByteBuffer encodeSuccess(Object result);

    ByteBuffer encodeError(String code, String message, Object details);

    /** The envelope as a list: [result] for success, [code, message, details] for an error. */
    java.util.List decodeEnvelope(ByteBuffer envelope);
}
