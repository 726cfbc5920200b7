package app.semaphore;

public abstract class SemaphoreSymbols {
    /**
     * Marks that no owner is set. It is matched by identity, so only this instance counts.
     */
    public static final f0.a_2 noOwner = new f0.a_2("NO_OWNER", 1);
}
