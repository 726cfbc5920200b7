// Stand-in for the part of kotlinx's CancellableContinuation the mutex uses.
package coroutines;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;

public interface CancellableWaiter extends Continuation<Object> {
    void resume(Object value, Function3 onCancellation);

    Object tryResume(Object value, Function3 onCancellation);

    void completeResume(Object token);
}
