// Stand-in for an R8 group of kotlinx onCancellation lambdas (Function3): kind 0 hands the cause to
// a Function1; the (mutex, waiter) form clears the mutex owner and unlocks it.
package coroutines;

import app.semaphore.PermitWaiter;
import app.semaphore.SemaphoreMutex;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class CancellationHandler implements Function3 {
    private final int kind;
    private final Object target;

    public CancellationHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public CancellationHandler(SemaphoreMutex mutex, PermitWaiter waiter) {
        this(1, mutex);
    }

    @Override
    public Object invoke(Object cause, Object value, Object context) {
        if (kind == 0) {
            ((Function1) target).invoke(cause);
        } else {
            SemaphoreMutex.ownerUpdater.set(target, null);
            ((SemaphoreMutex) target).unlock(null);
        }
        return kotlin.Unit.INSTANCE;
    }
}
