/*
 * A List base whose final remove and size delegate to the abstract removeAt and computeSize, so
 * subclasses implement those two methods instead.
 */
package collect;

import markers.Listable;

import java.util.AbstractList;
import java.util.List;

public abstract class FixedSizeList
  extends AbstractList
  implements List, Listable {

  protected FixedSizeList() {
    super();
  }

  @Override public final Object remove(int index) { return this.removeAt(index); }

  abstract public Object removeAt(int index);

  @Override public final int size() { return this.computeSize(); }

  abstract public int computeSize();
}
