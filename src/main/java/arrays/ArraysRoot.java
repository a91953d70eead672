package arrays;

/**
 * Empty root of ArrayEquality.
 */
public abstract class ArraysRoot {}
