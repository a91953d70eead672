package runtime;

public abstract class PairFactory {
/**
 * Makes a new Pair on every call, passing the arguments in their given order.
 */
public static final Pair pairOf(Object paramObject1, Object paramObject2) {
        return new Pair(paramObject1, paramObject2);
    }

}
