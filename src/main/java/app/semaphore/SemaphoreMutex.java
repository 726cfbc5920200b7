package app.semaphore;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlinx.coroutines.sync.MutexImpl;

/** The mutex (kotlinx MutexImpl) with ownerUpdater, the updater of its owner field. */
public class SemaphoreMutex extends MutexImpl {
    public static final AtomicReferenceFieldUpdater ownerUpdater = findOwnerUpdater();

    public SemaphoreMutex(boolean locked) {
        super(locked);
    }

    // kotlinx's own updater of the owner field; its accessor is synthetic, so javac cannot name it.
    private static AtomicReferenceFieldUpdater findOwnerUpdater() {
        try {
            return (AtomicReferenceFieldUpdater) MutexImpl.class.getMethod("access$getOwner$volatile$FU").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
