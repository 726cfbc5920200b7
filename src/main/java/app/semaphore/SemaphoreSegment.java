package app.semaphore;

import java.util.concurrent.atomic.AtomicReferenceArray;

import kotlinx.coroutines.internal.Segment;

public final class SemaphoreSegment extends Segment<SemaphoreSegment> {
    public final AtomicReferenceArray slots;

    public SemaphoreSegment(long id, SemaphoreSegment prev, int i) {
        super(id, prev, i);
        int size = SemaphoreConfig.segmentSize;
        // The slot count equals segmentSize, which matches what getNumberOfSlots() reports.
        this.slots = new AtomicReferenceArray(size);
    }

    @Override
    public final int getNumberOfSlots() {
        return SemaphoreConfig.segmentSize;
    }

    @Override
    public final void onCancellation(int i, Throwable cause, kotlin.coroutines.CoroutineContext context) {
        // The slot is marked cancelled before onSlotCleaned() runs, so it sees the updated state.
        this.slots.set(i, SemaphoreConfig.cancelledState);
        onSlotCleaned();
    }

    @Override
    public final String toString() {
        return "SemaphoreSegment[id=" + this.id + ", hashCode=" + hashCode() + ']';
    }
}
