/*
 * Callback invoked with a task once that task has finished.
 */
package app.tasks;

import com.google.android.gms.tasks.Task;

public interface TaskCompletionListener<TResult> {
   void onComplete(Task<TResult> task);
}
