package app.semaphore;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlinx.coroutines.sync.MutexImpl;

/** The mutex (kotlinx MutexImpl): g updates its owner, e(owner) unlocks it. */
public class b_2 extends MutexImpl {
    public static final AtomicReferenceFieldUpdater g = ownerUpdater();

    public b_2(boolean locked) {
        super(locked);
    }

    // kotlinx's own updater of the owner field; its accessor is synthetic, so javac cannot name it.
    private static AtomicReferenceFieldUpdater ownerUpdater() {
        try {
            return (AtomicReferenceFieldUpdater) MutexImpl.class.getMethod("access$getOwner$volatile$FU").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public final void e(Object owner) {
        unlock(owner);
    }
}
