/*
 * A public abstract class that adds no members over the package-private IntermediateBase.
 */
package base;

public abstract class ExtendedBase extends IntermediateBase {}
