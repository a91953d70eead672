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
abstract class i {
    static SelectClause d(CoroutineContext coroutineContext, List initialValues, Function1 predicate) {
        return clause(initialValues, null, predicate, null);
    }

    static SelectClause e(CoroutineContext coroutineContext) {
        return clause(Collections.singletonList(UnitValue.INSTANCE), null, null, null);
    }

    static SelectClause f(Job cancellable) {
        return clause(Collections.singletonList(UnitValue.INSTANCE), null, null, cancellable);
    }

    static SelectClause g(StateFlow stateFlowSource, Job cancellable) {
        return clause(null, stateFlowSource, null, cancellable);
    }

    static SelectClause i(CoroutineContext coroutineContext) {
        return e(coroutineContext);
    }

    static SelectClause j(Job cancellable) {
        return f(cancellable);
    }

    static SelectClause k(StateFlow stateFlowSource, Job cancellable) {
        return g(stateFlowSource, cancellable);
    }

    /**
     * Keeps the elements equal to the source's state; when strict, only the state object itself.
     */
    static List l(StateFlow stateFlowSource, List list, boolean strict) {
        Object state = stateFlowSource.getValue();
        List kept = new ArrayList();
        for (Object element : list) {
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
            public kotlin.jvm.functions.Function1 getOperation() {
                return value -> predicate == null || (Boolean) predicate.invoke(value) ? value : null;
            }

            @Override
            public Object registerSelect(f0.e selectBuilder) {
                if (job != null && job.isCancelled()) {
                    return null;
                }
                for (Object value : source != null ? Collections.singletonList(source.getValue()) : values) {
                    if (getOperation().invoke(value) != null) {
                        selectBuilder.register(this, value);
                        return value;
                    }
                }
                return null;
            }

            @Override
            public void completeSelect(f0.f_2 selectRegistration, Object obj) {
                selectRegistration.complete(getOperation().invoke(obj));
            }
        };
    }
}
