package app.sync;

import A.f_2;

/**
 * Contract for resuming a suspended continuation with a value, or cancelling it.
 */
public interface ContinuationResumer {
    Object tryResume(Object value, f_2 continuation);
    void cancel(Object value);
}
