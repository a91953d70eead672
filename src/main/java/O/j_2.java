package O;

/**
 * A job that may be cancelled.
 */
public interface j_2 {
    boolean isCancelled();
}
