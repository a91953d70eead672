/*
 * An immutable Serializable wrapper for one value; toString uses String.valueOf, so a null value
 * prints "null".
 */
package runtime;

import java.io.Serializable;

public final class ValueHolder
  implements Serializable, Valued {

  private final Object value;

  public ValueHolder(Object value) {
    this.value = value;
  }

  @Override public Object getValue() {
    return this.value;
  }

  @Override public String toString() { return String.valueOf(getValue()); }
}
