// Stand-in for an R8 group of kotlinx onCancellation lambdas (Function3): kind 0 hands the cause to
// a Function1; the (mutex, waiter) form clears the mutex owner and unlocks it.
package h4;

import app.semaphore.PermitWaiter;
import app.semaphore.b_2;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class e_2 implements Function3 {
    private final int kind;
    private final Object target;

    public e_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public e_2(b_2 mutex, PermitWaiter waiter) {
        this(1, mutex);
    }

    @Override
    public Object invoke(Object cause, Object value, Object context) {
        if (kind == 0) {
            ((Function1) target).invoke(cause);
        } else {
            b_2.g.set(target, null);
            ((b_2) target).e(null);
        }
        return kotlin.Unit.INSTANCE;
    }
}
