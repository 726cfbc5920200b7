package app.semaphore;

import java.util.concurrent.atomic.AtomicReferenceArray;

import m4.r_2;

public final class SemaphoreSegment extends r_2 {
    public final AtomicReferenceArray slots;

    public SemaphoreSegment(long id, SemaphoreSegment prev, int i) {
        super(id, prev, i);
        int size = SemaphoreConfig.segmentSize;
        // The slot count equals segmentSize, which matches what f() reports.
        this.slots = new AtomicReferenceArray(size);
    }

    @Override
    public final int f() {
        return SemaphoreConfig.segmentSize;
    }

    @Override
    public final void g(int i, kotlin.coroutines.CoroutineContext context) {
        // The slot is marked cancelled before h() runs, so h() sees the updated state.
        this.slots.set(i, SemaphoreConfig.cancelledState);
        h();
    }

    @Override
    public final String toString() {
        return "SemaphoreSegment[id=" + this.c + ", hashCode=" + hashCode() + ']';
    }
}
