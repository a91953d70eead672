package e0;

/**
 * A select clause's operation: the value it gives for a candidate, or null when it takes none.
 */
public interface f_2 {
    Object invoke(Object value);
}
