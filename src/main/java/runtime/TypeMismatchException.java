/*
 * A ClassCastException with a message, so handlers for cast failures catch it too.
 */
package runtime;

public class TypeMismatchException
  extends ClassCastException {
  public TypeMismatchException(String message) {
    super(message);
  }
}
