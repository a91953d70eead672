package app.channel;

import O.c_2;
import O.j_2;

import I.a_2;

import h0.b_2;

import app.channel.i;

import java.util.List;

/**
 * Static facade: every method forwards its arguments unchanged to i and adds no checks or defaults
 * of its own.
 */
public abstract class ChannelsKt {
    public static final SelectClause createSelectClause(c_2 coroutineContext, List initialValues, a_2 predicate) {
        return i.d(coroutineContext, initialValues, predicate);
    }

    public static final SelectClause createSimpleSelect(c_2 coroutineContext) {
        return i.e(coroutineContext);
    }

    public static final SelectClause createCancellableSelect(j_2 cancellable) {
        return i.f(cancellable);
    }

    public static final SelectClause createStateSelect(b_2 stateFlowSource, j_2 cancellable) {
        return i.g(stateFlowSource, cancellable);
    }

    public static final SelectClause createSelectFromScope(c_2 coroutineContext) {
        return i.i(coroutineContext);
    }

    public static final SelectClause createCancellableFromJob(j_2 cancellable) {
        return i.j(cancellable);
    }

    public static final SelectClause createStateFromJob(b_2 stateFlowSource, j_2 cancellable) {
        return i.k(stateFlowSource, cancellable);
    }

    /**
     * The strict flag is passed through as given; no filtering happens in this class.
     */
    public static final List filterStates(b_2 stateFlowSource, List list, boolean strict) {
        return i.l(stateFlowSource, list, strict);
    }
}
