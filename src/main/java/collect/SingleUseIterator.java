/*
 * Computes elements lazily for a read-only iterator. hasNext or next asks the subclass's
 * computeNext for one value, and next returns it and resets the state to 0, so the following call
 * computes afresh. computeNext must end by calling setNext or markDone.
 */
package collect;

import markers.Collector;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class SingleUseIterator implements Iterator, Collector {

  private int state;
  private Object nextValue;

  /**
   * 0 = not ready
   * 1 = ready
   * 2 = done
   * 3 = failed
   */
  private final boolean tryToComputeNext() {
    // Presetting 3 means that a computeNext which throws, or which calls neither setter, leaves
    // the iterator failed, and later hasNext calls throw.
    this.state = 3;
    this.computeNext();
    return this.state == 1;
  }
  protected abstract void computeNext(); // supplies the next value through setNext, or calls markDone

  protected final void markDone() {
    this.state = 2;
  }
  protected final void setNext(Object value) {
    this.nextValue = value;
    this.state = 1;
  }

  @Override public boolean hasNext() {
    if (this.state != 0) {
      switch (this.state) {
        case 1: return true; // ready
        case 2: return false; // done
        default: throw new IllegalArgumentException("hasNext called when the iterator is in the FAILED state.");
      }
    }
    // when not ready
    return this.tryToComputeNext();
  }

  @Override public Object next() {
    // ready
    if (this.state == 1) {
      this.state = 0;
      return this.nextValue;
    }
    // done, or nothing more computed
    if (this.state == 2 || !this.tryToComputeNext())
      throw new NoSuchElementException();
    this.state = 0;
    return this.nextValue;
  }

  @Override public void remove() { throw new UnsupportedOperationException("Operation is not supported for read-only collection"); }
}
