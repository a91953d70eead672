package A;

/**
 * A suspended continuation waiting to be resumed.
 */
public interface f_2 {}
