package f0;

/**
 * One registration of a select, completed with the selected value.
 */
public interface f_2 {
    void complete(Object value);
}
