package app.sync;

import kotlinx.coroutines.internal.Symbol;

/**
 * Semaphore constants: the slots per segment and the marker of a cancelled slot.
 */
abstract class e {
    private static final Symbol CANCELLED = new Symbol("CANCELLED");

    static int f() {
        return 16;
    }

    static Object c() {
        return CANCELLED;
    }
}
