// Stand-in for kotlinx's Segment under the project's names: f = numberOfSlots, g = onCancellation
// without the cause, h = onSlotCleaned, c = id.
package m4;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.internal.Segment;

public abstract class r_2 extends Segment<r_2> {
    public final long c;

    public r_2(long id, r_2 prev, int pointers) {
        super(id, prev, pointers);
        c = id;
    }

    public abstract int f();

    public abstract void g(int index, CoroutineContext context);

    public final void h() {
        onSlotCleaned();
    }

    @Override
    public final int getNumberOfSlots() {
        return f();
    }

    @Override
    public final void onCancellation(int index, Throwable cause, CoroutineContext context) {
        g(index, context);
    }
}
