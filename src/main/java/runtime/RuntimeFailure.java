/*
 * An unchecked exception that cannot be extended and carries only a message passed to
 * RuntimeException.
 */
package runtime;

public final class RuntimeFailure
  extends RuntimeException {

  public RuntimeFailure(String message) {
    super(message);
  }
}
