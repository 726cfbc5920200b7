package app.semaphore;

import h4.e1_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import m4.r_2;

/**
 * This type wraps continuation and adds semaphore bookkeeping around resumption. All other calls
 * are passed through unchanged.
 */
public final class PermitWaiter implements h4.d_2, e1_2 {
    public final h4.f_2 continuation;
    public final b_2 segment;

    public PermitWaiter(b_2 segment, h4.f_2 continuation) {
        this.segment = segment;
        this.continuation = continuation;
    }

    @Override
    public final void a(r_2 seg, int index) {
        this.continuation.a(seg, index);
    }

    @Override
    public final void e(Object value, Function3 handler) {
        Unit unit = (Unit) value;
        // The owner slot on segment is cleared before the continuation is resumed.
        b_2.g.set(this.segment, null);
        app.hls.DispatchFunction releaseAction = new app.hls.DispatchFunction(this.segment, this);
        h4.f_2 cont = this.continuation;
        cont.A(unit, cont.i, new h4.e_2(0, releaseAction));
    }

    @Override
    public final f0.a_2 g(Object value, Function3 handler) {
        Unit unit = (Unit) value;
        h4.e_2 resumeHandler = new h4.e_2(this.segment, this);
        f0.a_2 token = this.continuation.g(unit, resumeHandler);
        // The owner slot is cleared only when the resume attempt returned a token.
        if (token != null) {
            b_2.g.set(this.segment, null);
        }
        return token;
    }

    @Override
    public final kotlin.coroutines.CoroutineContext getContext() {
        return this.continuation.k;
    }

    @Override
    public final void l(Object value) {
        this.continuation.l(value);
    }

    @Override
    public final void resumeWith(Object result) {
        this.continuation.resumeWith(result);
    }
}
