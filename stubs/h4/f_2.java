// Stand-in for kotlinx's CancellableContinuationImpl under the project's member names.
package h4;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.CancellableContinuationImpl;

public class f_2 extends CancellableContinuationImpl<Object> {
    private static final f0.a_2 RESUME_TOKEN = new f0.a_2("RESUME_TOKEN", 1);
    public final int i;
    public final CoroutineContext k;
    private Object token;

    public f_2(Continuation<Object> delegate, int resumeMode) {
        super(delegate, resumeMode);
        i = resumeMode;
        k = delegate.getContext();
    }

    public final void a(m4.r_2 segment, int index) {
        invokeOnCancellation(segment, index);
    }

    public final void A(Object value, int resumeMode, Function3 onCancellation) {
        resumeImpl$kotlinx_coroutines_core(value, resumeMode, onCancellation == null ? null : onCancellation);
    }

    public final f0.a_2 g(Object value, Function3 onCancellation) {
        token = tryResume(value, null, onCancellation);
        return token == null ? null : RESUME_TOKEN;
    }

    public final void l(Object resumeToken) {
        completeResume(token);
    }
}
