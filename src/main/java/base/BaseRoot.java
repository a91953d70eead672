package base;

/**
 * Empty root of IntermediateBase.
 */
public abstract class BaseRoot {}
