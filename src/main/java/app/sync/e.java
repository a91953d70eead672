package app.sync;

import X.F_2;

/**
 * Semaphore constants: the slots per segment and the marker of a cancelled slot.
 */
abstract class e {
    private static final F_2 CANCELLED = new F_2("CANCELLED");

    static int f() {
        return 16;
    }

    static Object c() {
        return CANCELLED;
    }
}
