package app.sync;

import A.j_2;

import X.C_2;

import app.sync.e;

import java.util.concurrent.atomic.AtomicReferenceArray;

final class SemaphoreSegmentImpl extends C_2 {
    private final AtomicReferenceArray slots;

    public SemaphoreSegmentImpl(long id, SemaphoreSegmentImpl previous, int count) {
        super(id, previous, count);
        // The array length equals n(), so every slot index below n() is valid.
        this.slots = new AtomicReferenceArray(e.f());
    }

    @Override
    public int n() {
        return e.f();
    }

    @Override
    public void o(int index, Throwable cause, j_2 handler) {
        // The slot is overwritten with e.c() before p() runs, so p() sees the updated slot.
        this.slots.set(index, e.c());
        p();
    }

    public final AtomicReferenceArray getSlots() {
        return this.slots;
    }

    @Override
    public String toString() {
        return "SemaphoreSegment[id=" + this.c + ", hashCode=" + hashCode() + ']';
    }
}
