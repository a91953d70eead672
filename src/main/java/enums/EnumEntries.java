/*
 * A read-only List view over an array of enum constants; get and size go to the array, and
 * AbstractList refuses add, set and remove.
 */
package enums;

import java.util.AbstractList;

/**
 * An enum's constants as an unmodifiable list, in declaration order.
 */
public final class EnumEntries<E extends Enum<E>> extends AbstractList<E> {
  private final E[] entries;

  EnumEntries(E[] entries) {
    this.entries = entries;
  }

  @Override public E get(int index) { return this.entries[index]; }

  @Override public int size() { return this.entries.length; }
}
