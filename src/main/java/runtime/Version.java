/*
 * Three ints joined with dots by toString, with no padding, so 2, 1, 10 prints as 2.1.10.
 */
package runtime;

/**
 * A major.minor.patch version, printed as "2.1.10".
 */
public final class Version {
  private final int major;
  private final int minor;
  private final int patch;

  public Version(int major, int minor, int patch) {
    this.major = major;
    this.minor = minor;
    this.patch = patch;
  }

  @Override public String toString() { return major + "." + minor + "." + patch; }
}
