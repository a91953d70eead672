/*
 * Creates ContinuationResumer mutexes backed by MutexImpl and exposes a shared no-owner Symbol.
 * The $default variant applies the default mask and then delegates to createMutex; its marker
 * argument is never read.
 */
package app.sync;

import kotlinx.coroutines.internal.Symbol;

public abstract class MutexKt {
    /**
     * Created once at class load; getNoOwnerMarker returns this same instance on every call.
     */
    private static final Symbol noOwnerMarker = new Symbol("NO_OWNER");
    private static final Symbol alreadyLockedByOwnerMarker = new Symbol("ALREADY_LOCKED_BY_OWNER");

    public static final Symbol getNoOwnerMarker() {
        return noOwnerMarker;
    }

    /**
     * Each call returns a new MutexImpl whose initial state is locked.
     */
    public static final ContinuationResumer createMutex(boolean locked) {
        return new MutexImpl(locked);
    }

    // Bit 0 of the mask means "use the default", which is unlocked.
    public static ContinuationResumer createMutex$default(boolean locked, int mask, Object marker) {
        // Example: locked=true with mask 1 yields an unlocked mutex, while mask 0 keeps it locked.
        if ((mask & 1) != 0) {
            locked = false;
        }
        return createMutex(locked);
    }
}
