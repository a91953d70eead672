/*
 * A lock held in one atomic reference, which is null when free and otherwise holds the holder
 * object. tryResume claims it with compare-and-set and cancel releases it the same way, so only
 * the current holder can free it.
 */
package app.sync;

import kotlinx.coroutines.CancellableContinuation;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A mutex. A lock taken at creation belongs to no owner and is freed by cancel(null).
 */
final class MutexImpl implements ContinuationResumer {
    private final AtomicReference<Object> owner;

    MutexImpl(boolean locked) {
        this.owner = new AtomicReference<>(locked ? MutexKt.getNoOwnerMarker() : null);
    }

    /**
     * Takes the lock for value when it is free and returns the holder as the token; null while
     * it is held.
     */
    @Override
    public Object tryResume(Object value, CancellableContinuation continuation) {
        // A null value stands for the no-owner marker, so cancel(null) frees a lock taken with
        // null or at creation.
        Object holder = value == null ? MutexKt.getNoOwnerMarker() : value;
        return this.owner.compareAndSet(null, holder) ? holder : null;
    }

    /**
     * Frees the lock when value holds it.
     */
    @Override
    public void cancel(Object value) {
        // If value does not hold the lock, the compare-and-set fails and nothing changes.
        this.owner.compareAndSet(value == null ? MutexKt.getNoOwnerMarker() : value, null);
    }
}
