/*
 * A package-private singleton whose static createVersion returns a new Version with fixed numbers
 * on each call.
 */
package runtime;

final class VersionProvider {

  public final static VersionProvider INSTANCE = new VersionProvider();

  private VersionProvider() {
    super();
  }

  public static final Version createVersion() {
    return new Version(2, 1, 10);
  }
}
