/*
 * Posts each finished task to its executor as a TaskRunnable of kind 9, together with this
 * dispatcher, which holds the continuation and the completion source for its outcome.
 */
package app.tasks;

import java.util.concurrent.Executor;

import services.TaskRunnable;

public final class ContinuationDispatcher<TResult, TContinuationResult> implements TaskCompletionListener<TResult> {
   public final Executor executor;
   public final Continuation<TResult, TContinuationResult> continuation;
   public final TaskImpl<TContinuationResult> completionSource;

   public ContinuationDispatcher(Executor executor, Continuation<TResult, TContinuationResult> continuation, TaskImpl<TContinuationResult> completionSource) {
      this.executor = executor;
      this.continuation = continuation;
      this.completionSource = completionSource;
   }

   @Override
   public final void onComplete(Task<TResult> task) {
      // Nothing runs on the calling thread; all work happens wherever the executor runs the
      // runnable.
      this.executor.execute(new TaskRunnable(this, 9, task));
   }
}
