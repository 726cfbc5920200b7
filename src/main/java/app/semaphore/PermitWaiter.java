/*
 * Adapts a CancellableContinuationImpl to the waiter interfaces used with SemaphoreMutex,
 * forwarding context, completion, resumeWith and cancellation registration to that continuation.
 * On resume it clears the mutex's owner slot through ownerUpdater and attaches a cancellation
 * handler bound to the mutex and this waiter.
 */
package app.semaphore;

import coroutines.CancellableWaiter;
import coroutines.CancellationHandler;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.Waiter;
import kotlinx.coroutines.internal.Segment;

public final class PermitWaiter implements CancellableWaiter, Waiter {
    public final CancellableContinuationImpl continuation;
    public final SemaphoreMutex mutex;

    public PermitWaiter(SemaphoreMutex mutex, CancellableContinuationImpl continuation) {
        this.mutex = mutex;
        this.continuation = continuation;
    }

    @Override
    public final void invokeOnCancellation(Segment seg, int index) {
        this.continuation.invokeOnCancellation(seg, index);
    }

    @Override
    public final void resume(Object value, Function3 handler) {
        // The value must be Unit; any other type makes this cast throw ClassCastException.
        Unit unit = (Unit) value;
        // The owner slot on the mutex is cleared before the continuation is resumed.
        SemaphoreMutex.ownerUpdater.set(this.mutex, null);
        // The handler wraps a DispatchFunction bound to this mutex and waiter and is passed to
        // resumeImpl with the continuation's own resume mode.
        app.hls.DispatchFunction releaseAction = new app.hls.DispatchFunction(this.mutex, this);
        CancellableContinuationImpl cont = this.continuation;
        cont.resumeImpl$kotlinx_coroutines_core(unit, cont.resumeMode, new CancellationHandler(0, releaseAction));
    }

    @Override
    public final Object tryResume(Object value, Function3 handler) {
        Unit unit = (Unit) value;
        CancellationHandler resumeHandler = new CancellationHandler(this.mutex, this);
        // The owner is cleared only for a non-null token, meaning the continuation accepted the
        // resume; a null token leaves the mutex untouched.
        Object token = this.continuation.tryResume(unit, null, resumeHandler);
        if (token != null) {
            SemaphoreMutex.ownerUpdater.set(this.mutex, null);
        }
        return token;
    }

    @Override
    public final kotlin.coroutines.CoroutineContext getContext() {
        return this.continuation.getContext();
    }

    @Override
    public final void completeResume(Object value) {
        this.continuation.completeResume(value);
    }

    @Override
    public final void resumeWith(Object result) {
        this.continuation.resumeWith(result);
    }
}
