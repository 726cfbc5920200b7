// Stand-in for Flutter's StandardMethodCodec and StandardMessageCodec. The bytes are Java
// serialization; only this stand-in and the Dart-side stand-in read them.
package messaging;

import calls.MethodCall;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import tasks.CallPayload;

public final class DefaultCodecs implements CallCodec, PayloadCodec {
    public static final DefaultCodecs INSTANCE = new DefaultCodecs();

    @Override
    public ByteBuffer encode(Object message) {
        // A null message is serialized too; Flutter's StandardMessageCodec returns a null buffer
        // for it.
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(message);
            out.close();
            return ByteBuffer.wrap(bytes.toByteArray());
        } catch (IOException e) {
            throw new IllegalArgumentException("Unsupported value: " + message, e);
        }
    }

    @Override
    public Object decode(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        byte[] bytes = new byte[message.remaining()];
        message.get(bytes);
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalArgumentException("Message corrupted", e);
        }
    }

    @Override
    public ByteBuffer encodeCall(CallPayload call) {
        return encode(new ArrayList<>(Arrays.asList(call.method, call.arguments)));
    }

    @Override
    public MethodCall decodeCall(ByteBuffer call) {
        List list = (List) decode(call);
        return new MethodCall((String) list.get(0), list.get(1));
    }

    @Override
    public ByteBuffer encodeSuccess(Object result) {
        return encode(new ArrayList<>(Arrays.asList(result)));
    }

    @Override
    public ByteBuffer encodeError(String code, String message, Object details) {
        // A Throwable in details is serialized as is; StandardMethodCodec sends its stack trace as
        // a string.
        return encode(new ArrayList<>(Arrays.asList(code, message, details)));
    }

    @Override
    public List decodeEnvelope(ByteBuffer envelope) {
        return (List) decode(envelope);
    }
}
