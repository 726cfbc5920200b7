/*
 * Shared semaphore settings: spin-cycle and slot-per-segment counts read from system properties
 * with defaults 100 and 16, plus symbols marking slot states, of which
 * SemaphoreSegment.onCancellation writes cancelledState.
 */
package app.semaphore;

public abstract class SemaphoreConfig {
    public static final int maxSpinCycles = coroutines.SystemProps.systemProp("kotlinx.coroutines.semaphore.maxSpinCycles", 100, 12);
    public static final coroutines.Symbol permitState = new coroutines.Symbol("PERMIT", 1);
    public static final coroutines.Symbol takenState = new coroutines.Symbol("TAKEN", 1);
    public static final coroutines.Symbol brokenState = new coroutines.Symbol("BROKEN", 1);
    public static final coroutines.Symbol cancelledState = new coroutines.Symbol("CANCELLED", 1);
    public static final int segmentSize = coroutines.SystemProps.systemProp("kotlinx.coroutines.semaphore.segmentSize", 16, 12);
}
