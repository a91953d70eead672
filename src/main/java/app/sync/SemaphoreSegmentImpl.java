package app.sync;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.internal.Segment;

import java.util.concurrent.atomic.AtomicReferenceArray;

final class SemaphoreSegmentImpl extends Segment<SemaphoreSegmentImpl> {
    private final AtomicReferenceArray slots;

    public SemaphoreSegmentImpl(long id, SemaphoreSegmentImpl previous, int count) {
        super(id, previous, count);
        // The array length equals getNumberOfSlots(), so every slot index below it is valid.
        this.slots = new AtomicReferenceArray(SemaphoreKt.getSegmentSize());
    }

    @Override
    public int getNumberOfSlots() {
        return SemaphoreKt.getSegmentSize();
    }

    @Override
    public void onCancellation(int index, Throwable cause, CoroutineContext context) {
        // The slot is overwritten with the cancelled marker before onSlotCleaned() runs, so
        // onSlotCleaned() sees the updated slot.
        this.slots.set(index, SemaphoreKt.getCancelledMarker());
        onSlotCleaned();
    }

    public final AtomicReferenceArray getSlots() {
        return this.slots;
    }

    @Override
    public String toString() {
        return "SemaphoreSegment[id=" + this.id + ", hashCode=" + hashCode() + ']';
    }
}
