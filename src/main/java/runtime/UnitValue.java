/*
 * A singleton with a private constructor; INSTANCE is the only value, and it prints a fixed name.
 */
package runtime;

/**
 * The single unit value.
 */
public final class UnitValue {

  public final static UnitValue INSTANCE = new UnitValue();

  private UnitValue() {
    super();
  }

  @Override public String toString() { return "kotlin.Unit"; }
}
