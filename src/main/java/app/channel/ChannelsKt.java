package app.channel;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.StateFlow;

import app.channel.i;

import java.util.List;

/**
 * Static facade: every method forwards its arguments unchanged to i and adds no checks or defaults
 * of its own.
 */
public abstract class ChannelsKt {
    public static final SelectClause createSelectClause(CoroutineContext coroutineContext, List initialValues, Function1 predicate) {
        return i.d(coroutineContext, initialValues, predicate);
    }

    public static final SelectClause createSimpleSelect(CoroutineContext coroutineContext) {
        return i.e(coroutineContext);
    }

    public static final SelectClause createCancellableSelect(Job cancellable) {
        return i.f(cancellable);
    }

    public static final SelectClause createStateSelect(StateFlow stateFlowSource, Job cancellable) {
        return i.g(stateFlowSource, cancellable);
    }

    public static final SelectClause createSelectFromScope(CoroutineContext coroutineContext) {
        return i.i(coroutineContext);
    }

    public static final SelectClause createCancellableFromJob(Job cancellable) {
        return i.j(cancellable);
    }

    public static final SelectClause createStateFromJob(StateFlow stateFlowSource, Job cancellable) {
        return i.k(stateFlowSource, cancellable);
    }

    /**
     * The strict flag is passed through as given; no filtering happens in this class.
     */
    public static final List filterStates(StateFlow stateFlowSource, List list, boolean strict) {
        return i.l(stateFlowSource, list, strict);
    }
}
