package collect;

/**
 * Empty root; the classes built on it add their own members.
 */
public abstract class ConcreteRoot {}
