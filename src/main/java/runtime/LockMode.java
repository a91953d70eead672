/*
 * Three constants, SYNCHRONIZED, PUBLICATION and NONE, plus an entries object built from values().
 */
package runtime;

public enum LockMode {
  SYNCHRONIZED,

  PUBLICATION,

  NONE;

  private static final enums.EnumEntries entries = enums.EnumEntriesFactory.enumEntries(values());
}
