package app.semaphore;

public abstract class SemaphoreConfig {
    /**
     * Both limits are read once at class load from system properties, with defaults 100 and 16.
     */
    public static final int maxSpinCycles = m4.a_2.j("kotlinx.coroutines.semaphore.maxSpinCycles", 100, 12);
    public static final f0.a_2 permitState = new f0.a_2("PERMIT", 1);
    public static final f0.a_2 takenState = new f0.a_2("TAKEN", 1);
    public static final f0.a_2 brokenState = new f0.a_2("BROKEN", 1);
    public static final f0.a_2 cancelledState = new f0.a_2("CANCELLED", 1);
    /**
     * Every SemaphoreSegment allocates this many slots.
     */
    public static final int segmentSize = m4.a_2.j("kotlinx.coroutines.semaphore.segmentSize", 16, 12);
}
