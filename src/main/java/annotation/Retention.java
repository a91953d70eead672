/*
 * Declares three retention levels and builds a static entries object from values() once.
 */
package annotation;

public enum Retention {
  SOURCE,
  BINARY,
  RUNTIME;

  private static final enums.EnumEntries entries = enums.EnumEntriesFactory.enumEntries(values());
}
