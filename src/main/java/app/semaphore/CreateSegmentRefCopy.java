/*
 * Behaves exactly like CreateSegmentRef: a shared Function2 reported as
 * SemaphoreConfig.createSegment that builds a SemaphoreSegment from an id and its predecessor.
 */
package app.semaphore;

import kotlin.jvm.functions.Function2;

public final class CreateSegmentRefCopy extends kotlin.jvm.internal.FunctionReferenceImpl implements Function2 {
    public static final CreateSegmentRefCopy instance = new CreateSegmentRefCopy(2, SemaphoreConfig.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);

    public CreateSegmentRefCopy(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object id, Object previous) {
        // The boxed id is read through Number, and the predecessor is passed on as the new
        // segment's previous link.
        long segmentId = ((Number) id).longValue();
        SemaphoreSegment semaphoreSegment = (SemaphoreSegment) previous;
        return new SemaphoreSegment(segmentId, semaphoreSegment, 0);
    }
}
