/*
 * Builds EnumEntries over a clone of the given values array.
 */
package enums;

public abstract class EnumEntriesFactory {
  /**
   * The array is copied, so later writes to it do not reach the entries.
   */
  public static <E extends Enum<E>> EnumEntries<E> enumEntries(E[] values) {
    return new EnumEntries<E>(values.clone());
  }
}
