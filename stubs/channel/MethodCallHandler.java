// Stand-in for Flutter's MethodChannel.MethodCallHandler.
package channel;

import calls.MethodCall;
import messaging.MessageListener;
import results.MethodResult;

/**
 * Flutter's MethodCallHandler extends no interface, but this one extends MessageListener.
 */
public interface MethodCallHandler extends MessageListener {
    @Override
    void onMethodCall(MethodCall call, MethodResult result);
}
