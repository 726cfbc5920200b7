// Stand-in for the part of kotlinx's CancellableContinuation the mutex uses: e = resume,
// g = tryResume, l = completeResume.
package h4;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;

public interface d_2 extends Continuation<Object> {
    void e(Object value, Function3 onCancellation);

    f0.a_2 g(Object value, Function3 onCancellation);

    void l(Object token);
}
