/*
 * Builds SelectClause values from a coroutine context, from a Job, or from a StateFlow paired with
 * a Job, and filters a list against a StateFlow. The class is abstract and has only static
 * members, so it is used without instances. Any null handling, validation or exceptions come from
 * SelectClauses.
 */
package app.channel;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.StateFlow;

import java.util.List;

/**
 * Static facade: every method forwards its arguments unchanged to SelectClauses and adds no
 * checks or defaults of its own.
 */
public abstract class ChannelsKt {
    /**
     * The predicate is a raw Function1, so its argument and return types are not checked at
     * compile time.
     */
    public static final SelectClause createSelectClause(CoroutineContext coroutineContext, List initialValues, Function1 predicate) {
        return SelectClauses.createSelectClause(coroutineContext, initialValues, predicate);
    }

    public static final SelectClause createSimpleSelect(CoroutineContext coroutineContext) {
        return SelectClauses.createSimpleSelect(coroutineContext);
    }

    public static final SelectClause createCancellableSelect(Job cancellable) {
        return SelectClauses.createCancellableSelect(cancellable);
    }

    /**
     * The StateFlow and the Job are passed in the order SelectClauses expects, with the state
     * source first.
     */
    public static final SelectClause createStateSelect(StateFlow stateFlowSource, Job cancellable) {
        return SelectClauses.createStateSelect(stateFlowSource, cancellable);
    }

    public static final SelectClause createSelectFromScope(CoroutineContext coroutineContext) {
        return SelectClauses.createSelectFromScope(coroutineContext);
    }

    public static final SelectClause createCancellableFromJob(Job cancellable) {
        return SelectClauses.createCancellableFromJob(cancellable);
    }

    public static final SelectClause createStateFromJob(StateFlow stateFlowSource, Job cancellable) {
        return SelectClauses.createStateFromJob(stateFlowSource, cancellable);
    }

    /**
     * What strict changes is decided inside SelectClauses, because the flag is not read here.
     */
    public static final List filterStates(StateFlow stateFlowSource, List list, boolean strict) {
        return SelectClauses.filterStates(stateFlowSource, list, strict);
    }
}
