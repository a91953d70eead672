/*
 * A public abstract subclass of ChainRoot that adds no members of its own.
 */
package runtime;

public abstract class ChainBase extends ChainRoot {}
