package I;

/**
 * A predicate over a value.
 */
public interface a_2 {
    boolean test(Object value);
}
