/*
 * Makes anonymous SelectClause objects from three inputs: a fixed candidate list or a StateFlow,
 * an optional predicate and an optional Job. registerSelect checks the job, walks the candidates,
 * registers the first one the operation keeps and returns it. completeSelect later runs the same
 * operation on the value it is given and completes the registration with the result, which is null
 * when rejected. The create methods only choose which inputs are set, and filterStates is a
 * separate filter against a flow's current value.
 */
package app.channel;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.StateFlow;

import runtime.UnitValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Builds the select clauses that ChannelsKt hands out. A clause offers its candidates in order and
 * registers the first one its predicate takes; a cancelled job registers nothing.
 */
abstract class SelectClauses {
    /**
     * With candidates 1, 2, 3 and a predicate keeping values over 1, registerSelect registers and
     * returns 2.
     */
    static SelectClause createSelectClause(CoroutineContext coroutineContext, List initialValues, Function1 predicate) {
        return clause(initialValues, null, predicate, null);
    }

    static SelectClause createSimpleSelect(CoroutineContext coroutineContext) {
        // The single candidate is UnitValue.INSTANCE with no predicate, so registration always
        // picks it.
        return clause(Collections.singletonList(UnitValue.INSTANCE), null, null, null);
    }

    static SelectClause createCancellableSelect(Job cancellable) {
        // Same as the simple select, except that once the job is cancelled registration returns
        // null without touching the builder.
        return clause(Collections.singletonList(UnitValue.INSTANCE), null, null, cancellable);
    }

    static SelectClause createStateSelect(StateFlow stateFlowSource, Job cancellable) {
        // The only candidate is the flow's value at registration time; a null value is never
        // registered, because null from the operation means rejection.
        return clause(null, stateFlowSource, null, cancellable);
    }

    static SelectClause createSelectFromScope(CoroutineContext coroutineContext) {
        return createSimpleSelect(coroutineContext);
    }

    static SelectClause createCancellableFromJob(Job cancellable) {
        return createCancellableSelect(cancellable);
    }

    static SelectClause createStateFromJob(StateFlow stateFlowSource, Job cancellable) {
        return createStateSelect(stateFlowSource, cancellable);
    }

    /**
     * Keeps the elements equal to the source's state; when strict, only the state object itself.
     */
    static List filterStates(StateFlow stateFlowSource, List list, boolean strict) {
        // Read once, so a state change during the loop cannot split the result.
        Object state = stateFlowSource.getValue();
        List kept = new ArrayList();
        for (Object element : list) {
            // With state "on", the list "on", new String("on"), "off" keeps two elements by equals
            // but only the identical one when strict; with a null state both modes keep exactly
            // the nulls.
            if (strict ? element == state : Objects.equals(element, state)) {
                kept.add(element);
            }
        }
        return kept;
    }

    /**
     * Candidates are the fixed values, or the source's state read at registration.
     */
    private static SelectClause clause(final List values, final StateFlow source, final Function1 predicate, final Job job) {
        return new SelectClause() {
            @Override
            public Function1 getOperation() {
                // A null predicate keeps every value; rejection is signalled by mapping to null,
                // so a null candidate looks the same as a rejected one.
                return value -> predicate == null || (Boolean) predicate.invoke(value) ? value : null;
            }

            @Override
            public Object registerSelect(SelectBuilder selectBuilder) {
                if (job != null && job.isCancelled()) {
                    return null;
                }
                // Candidates are tried in list order and the first kept one wins; an empty list
                // registers nothing and returns null.
                for (Object value : source != null ? Collections.singletonList(source.getValue()) : values) {
                    if (getOperation().invoke(value) != null) {
                        selectBuilder.register(this, value);
                        return value;
                    }
                }
                return null;
            }

            @Override
            public void completeSelect(SelectRegistration selectRegistration, Object obj) {
                // The predicate is applied again here, so with the over-1 predicate completing
                // with 1 gives null while completing with 3 gives 3.
                selectRegistration.complete(getOperation().invoke(obj));
            }
        };
    }
}
