package X;

import A.j_2;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A segment of n() slots. Each p() counts one cleaned slot; once all n() are cleaned the segment
 * is removed.
 */
public abstract class C_2 {
    public final long c;
    private final AtomicInteger cleaned = new AtomicInteger();
    private volatile boolean removed;

    protected C_2(long id, C_2 previous, int count) {
        this.c = id;
    }

    public abstract int n();

    public abstract void o(int index, Throwable cause, j_2 handler);

    public final void p() {
        if (this.cleaned.incrementAndGet() == n()) {
            this.removed = true;
        }
    }

    public final boolean isRemoved() {
        return this.removed;
    }
}
