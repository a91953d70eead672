/*
 * An unchecked exception with no message and no added state.
 */
package runtime;

public final class NoValueException
  extends RuntimeException {}
