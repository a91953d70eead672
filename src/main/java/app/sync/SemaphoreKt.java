/*
 * Supplies two semaphore constants: sixteen slots per segment, and one Symbol instance, returned
 * on every call, that marks a cancelled slot.
 */
package app.sync;

import kotlinx.coroutines.internal.Symbol;

/**
 * Semaphore constants: the slots per segment and the marker of a cancelled slot.
 */
abstract class SemaphoreKt {
    private static final Symbol CANCELLED = new Symbol("CANCELLED");

    static int getSegmentSize() {
        return 16;
    }

    static Object getCancelledMarker() {
        return CANCELLED;
    }
}
