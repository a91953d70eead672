package runtime;

/**
 * Empty root of ChainBase.
 */
public abstract class ChainRoot {}
