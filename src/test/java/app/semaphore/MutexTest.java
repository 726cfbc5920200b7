package app.semaphore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.JobKt;
import org.junit.Test;

public class MutexTest {
    static {
        System.setProperty("kotlinx.coroutines.semaphore.segmentSize", "4");
    }

    private final List<Object> resumed = new ArrayList<>();

    private h4.f_2 continuation(CoroutineContext context) {
        return new h4.f_2(new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return context;
            }

            @Override
            public void resumeWith(Object result) {
                resumed.add(result);
            }
        }, 1);
    }

    @Test
    public void resumedWaiterClearsOwnerAndResumes() {
        b_2 mutex = new b_2(true);
        h4.f_2 first = continuation(EmptyCoroutineContext.INSTANCE);
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), first.getResult());
        b_2.g.set(mutex, "owner");
        new PermitWaiter(mutex, first).e(Unit.INSTANCE, null);
        assertNull(b_2.g.get(mutex));
        assertEquals(List.of(Unit.INSTANCE), resumed);

        h4.f_2 second = continuation(EmptyCoroutineContext.INSTANCE);
        second.getResult();
        PermitWaiter waiter = new PermitWaiter(mutex, second);
        b_2.g.set(mutex, "owner");
        f0.a_2 token = waiter.g(Unit.INSTANCE, null);
        assertNotNull(token);
        assertNull(b_2.g.get(mutex));
        waiter.l(token);
        assertEquals(2, resumed.size());

        h4.f_2 cancelled = continuation(EmptyCoroutineContext.INSTANCE);
        cancelled.cancel(null);
        b_2.g.set(mutex, "owner");
        assertNull(new PermitWaiter(mutex, cancelled).g(Unit.INSTANCE, null));
        assertEquals("owner", b_2.g.get(mutex));
    }

    @Test
    public void cancelAfterResumeUnlocks() {
        for (int path = 0; path < 2; path++) {
            b_2 mutex = new b_2(true);
            CompletableJob job = JobKt.Job(null);
            h4.f_2 cont = continuation(job);
            PermitWaiter waiter = new PermitWaiter(mutex, cont);
            if (path == 0) {
                waiter.e(Unit.INSTANCE, null);
            } else {
                waiter.l(waiter.g(Unit.INSTANCE, null));
            }
            job.cancel((CancellationException) null);
            assertThrows(CancellationException.class, cont::getResult);
            assertFalse(mutex.isLocked());
        }
        assertTrue(resumed.isEmpty());
    }

    @Test
    public void cancellingEverySlotRemovesTheSegment() {
        assertEquals(4, SemaphoreConfig.segmentSize);
        assertEquals(100, SemaphoreConfig.maxSpinCycles);
        SemaphoreSegment first = new SemaphoreSegment(0, null, 0);
        SemaphoreSegment middle = (SemaphoreSegment) CreateSegmentRef.instance.invoke(1L, first);
        SemaphoreSegment last = (SemaphoreSegment) CreateSegmentRefCopy.instance.invoke(2L, middle);
        first.trySetNext(middle);
        middle.trySetNext(last);
        h4.f_2 cont = continuation(EmptyCoroutineContext.INSTANCE);
        new PermitWaiter(new b_2(false), cont).a(middle, 0);
        cont.cancel(null);
        assertSame(SemaphoreConfig.cancelledState, middle.slots.get(0));
        for (int i = 1; i < 4; i++) {
            assertFalse(middle.isRemoved());
            middle.g(i, EmptyCoroutineContext.INSTANCE);
        }
        assertTrue(middle.isRemoved());
        assertSame(last, first.getNext());
        assertSame(first, last.getPrev());
    }
}
