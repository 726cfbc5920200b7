// Stand-in for Flutter's FlutterJNI: semantics actions go to the engine side, a listener here.
package io.flutter.embedding.engine;

import io.flutter.view.AccessibilityBridge;
import java.nio.ByteBuffer;
import messaging.DefaultCodecs;

public class FlutterJNI {
    /** The native engine: gets the node, the action's value and the encoded arguments (or null). */
    public interface Engine {
        void dispatchSemanticsAction(int nodeId, int action, ByteBuffer args);
    }

    public Engine engine;

    public void dispatchSemanticsAction(int nodeId, AccessibilityBridge.Action action) {
        dispatchSemanticsAction(nodeId, action, null);
    }

    public void dispatchSemanticsAction(int nodeId, AccessibilityBridge.Action action, Object args) {
        engine.dispatchSemanticsAction(nodeId, action.value, args == null ? null : DefaultCodecs.INSTANCE.encode(args));
    }
}
