/*
 * Tests the mutex waiter and the semaphore segment list with a segment size of 4, set through a
 * system property in the static initializer. Each continuation wraps a delegate that appends every
 * result it is resumed with to resumed, so the tests can tell whether the waiter actually resumed
 * its coroutine. The tests cover owner clearing on resume, unlocking when a resumed waiter is
 * cancelled, and segment removal once every slot is cancelled.
 */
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
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.JobKt;
import org.junit.Test;

public class MutexTest {
    static {
        // The property must be set before SemaphoreConfig is first loaded; the assertion that
        // segmentSize is 4 depends on it.
        System.setProperty("kotlinx.coroutines.semaphore.segmentSize", "4");
    }

    private final List<Object> resumed = new ArrayList<>();

    private CancellableContinuationImpl continuation(CoroutineContext context) {
        return new CancellableContinuationImpl(new Continuation<Object>() {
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
        SemaphoreMutex mutex = new SemaphoreMutex(true);
        CancellableContinuationImpl first = continuation(EmptyCoroutineContext.INSTANCE);
        // Calling getResult on a fresh continuation returns the suspended marker, so later resumes
        // are handed on to the delegate.
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), first.getResult());
        SemaphoreMutex.ownerUpdater.set(mutex, "owner");
        // Resuming clears the owner and delivers Unit to the delegate.
        new PermitWaiter(mutex, first).resume(Unit.INSTANCE, null);
        assertNull(SemaphoreMutex.ownerUpdater.get(mutex));
        assertEquals(List.of(Unit.INSTANCE), resumed);

        CancellableContinuationImpl second = continuation(EmptyCoroutineContext.INSTANCE);
        second.getResult();
        PermitWaiter waiter = new PermitWaiter(mutex, second);
        SemaphoreMutex.ownerUpdater.set(mutex, "owner");
        // tryResume already clears the owner and returns a non-null token. The delegate runs only
        // when completeResume receives that token.
        Object token = waiter.tryResume(Unit.INSTANCE, null);
        assertNotNull(token);
        assertNull(SemaphoreMutex.ownerUpdater.get(mutex));
        waiter.completeResume(token);
        assertEquals(2, resumed.size());

        CancellableContinuationImpl cancelled = continuation(EmptyCoroutineContext.INSTANCE);
        cancelled.cancel(null);
        SemaphoreMutex.ownerUpdater.set(mutex, "owner");
        // A cancelled continuation cannot be resumed: tryResume gives null and the owner stays
        // set.
        assertNull(new PermitWaiter(mutex, cancelled).tryResume(Unit.INSTANCE, null));
        assertEquals("owner", SemaphoreMutex.ownerUpdater.get(mutex));
    }

    @Test
    public void cancelAfterResumeUnlocks() {
        // Path 0 resumes directly, and path 1 resumes through tryResume and completeResume. In
        // both cases a job cancelled after the resume leaves getResult throwing and the mutex
        // unlocked, and the delegate is never called.
        for (int path = 0; path < 2; path++) {
            SemaphoreMutex mutex = new SemaphoreMutex(true);
            CompletableJob job = JobKt.Job(null);
            CancellableContinuationImpl cont = continuation(job);
            PermitWaiter waiter = new PermitWaiter(mutex, cont);
            if (path == 0) {
                waiter.resume(Unit.INSTANCE, null);
            } else {
                waiter.completeResume(waiter.tryResume(Unit.INSTANCE, null));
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
        // Three segments with ids 0, 1 and 2 are linked into a list by trySetNext.
        SemaphoreSegment middle = (SemaphoreSegment) CreateSegmentRef.instance.invoke(1L, first);
        SemaphoreSegment last = (SemaphoreSegment) CreateSegmentRefCopy.instance.invoke(2L, middle);
        first.trySetNext(middle);
        middle.trySetNext(last);
        CancellableContinuationImpl cont = continuation(EmptyCoroutineContext.INSTANCE);
        // Registers cancellation for slot 0 of the middle segment; cancelling the continuation
        // then stores the cancelled marker there.
        new PermitWaiter(new SemaphoreMutex(false), cont).invokeOnCancellation(middle, 0);
        cont.cancel(null);
        assertSame(SemaphoreConfig.cancelledState, middle.slots.get(0));
        // The segment stays in the list until all 4 of its slots are cancelled. Then the
        // neighbours are linked directly to each other in both directions.
        for (int i = 1; i < 4; i++) {
            assertFalse(middle.isRemoved());
            middle.onCancellation(i, null, EmptyCoroutineContext.INSTANCE);
        }
        assertTrue(middle.isRemoved());
        assertSame(last, first.getNext());
        assertSame(first, last.getPrev());
    }
}
