/*
 * WARNING, ERROR and HIDDEN, plus a static entries object built from values().
 */
package runtime;

public enum Severity {

  WARNING,
  ERROR,
  HIDDEN;

  private static final enums.EnumEntries entries = enums.EnumEntriesFactory.enumEntries(values());
}
