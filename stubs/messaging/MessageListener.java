// Stand-in for Flutter's MethodChannel.MethodCallHandler, as the channel's call-handler type.
package messaging;

import calls.MethodCall;
import results.MethodResult;

public interface MessageListener {
    void onMethodCall(MethodCall call, MethodResult result);
}
