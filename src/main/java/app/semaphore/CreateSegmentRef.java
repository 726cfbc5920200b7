/*
 * Function2 object presented as a reference to SemaphoreConfig.createSegment; its shared instance
 * builds a new SemaphoreSegment from a segment id and the segment before it.
 */
package app.semaphore;

import kotlin.jvm.functions.Function2;

public final class CreateSegmentRef extends kotlin.jvm.internal.FunctionReferenceImpl implements Function2 {
    public static final CreateSegmentRef instance = new CreateSegmentRef(2, SemaphoreConfig.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);

    public CreateSegmentRef(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object id, Object previous) {
        // The id arrives boxed and is unboxed through Number; the new segment is linked to
        // previous and built with 0 as its third argument.
        long segmentId = ((Number) id).longValue();
        SemaphoreSegment segment = (SemaphoreSegment) previous;
        return new SemaphoreSegment(segmentId, segment, 0);
    }
}
