/*
 * Interface for any type that exposes a single value through getValue.
 */
package runtime;

public interface Valued {
  public Object getValue();
}
