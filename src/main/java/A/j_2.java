package A;

/**
 * A handler told when a slot is cancelled.
 */
public interface j_2 {}
