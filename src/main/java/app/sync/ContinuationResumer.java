/*
 * Contract for resuming a cancellable continuation with a value, or for cancelling by value.
 */
package app.sync;

import kotlinx.coroutines.CancellableContinuation;

public interface ContinuationResumer {
    Object tryResume(Object value, CancellableContinuation continuation);
    void cancel(Object value);
}
