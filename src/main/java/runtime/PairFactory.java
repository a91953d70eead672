/*
 * The static pairOf builds a new Pair from two values, kept in the given order.
 */
package runtime;

public abstract class PairFactory {
public static final Pair pairOf(Object first, Object second) {
        return new Pair(first, second);
    }

}
