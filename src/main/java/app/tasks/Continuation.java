/*
 * Callback that maps a finished task to a continuation result.
 */
package app.tasks;

import com.google.android.gms.tasks.Task;

public interface Continuation<TResult, TContinuationResult> {
   TContinuationResult then(Task<TResult> task);
}
