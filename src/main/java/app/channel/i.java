package app.channel;

import O.c_2;
import O.j_2;

import I.a_2;

import h0.b_2;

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
    static SelectClause d(c_2 coroutineContext, List initialValues, a_2 predicate) {
        return clause(initialValues, null, predicate, null);
    }

    static SelectClause e(c_2 coroutineContext) {
        return clause(Collections.singletonList(UnitValue.INSTANCE), null, null, null);
    }

    static SelectClause f(j_2 cancellable) {
        return clause(Collections.singletonList(UnitValue.INSTANCE), null, null, cancellable);
    }

    static SelectClause g(b_2 stateFlowSource, j_2 cancellable) {
        return clause(null, stateFlowSource, null, cancellable);
    }

    static SelectClause i(c_2 coroutineContext) {
        return e(coroutineContext);
    }

    static SelectClause j(j_2 cancellable) {
        return f(cancellable);
    }

    static SelectClause k(b_2 stateFlowSource, j_2 cancellable) {
        return g(stateFlowSource, cancellable);
    }

    /**
     * Keeps the elements equal to the source's state; when strict, only the state object itself.
     */
    static List l(b_2 stateFlowSource, List list, boolean strict) {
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
    private static SelectClause clause(final List values, final b_2 source, final a_2 predicate, final j_2 job) {
        return new SelectClause() {
            @Override
            public e0.f_2 getOperation() {
                return value -> predicate == null || predicate.test(value) ? value : null;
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
