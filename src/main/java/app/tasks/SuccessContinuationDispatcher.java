/*
 * Chains a SuccessContinuation onto a task. On completion it posts a TaskStepRunnable of kind 5,
 * holding this dispatcher and the finished task, to the executor. As success, failure and cancel
 * listener, it copies whichever outcome it receives into completionSource.
 */
package app.tasks;

import java.util.concurrent.Executor;

import services.TaskStepRunnable;

public final class SuccessContinuationDispatcher<TResult, TContinuationResult> implements OnSuccessListener<TContinuationResult>, OnFailureListener, OnCanceledListener, TaskCompletionListener {
   public final Executor executor;
   public final SuccessContinuation<TResult, TContinuationResult> continuation;
   public final TaskImpl<TContinuationResult> completionSource;

   public SuccessContinuationDispatcher(Executor executor, SuccessContinuation<TResult, TContinuationResult> continuation, TaskImpl<TContinuationResult> completionSource) {
      this.executor = executor;
      this.continuation = continuation;
      this.completionSource = completionSource;
   }

   @Override
   public final void onComplete(Task task) {
      // No check of the task's state happens here; everything is handed to the runnable on the
      // executor.
      this.executor.execute(new TaskStepRunnable(this, 5, task));
   }

   @Override
   public final void onSuccess(TContinuationResult result) {
      this.completionSource.setResult(result);
   }

   @Override
   public final void onFailure(Exception exception) {
      this.completionSource.setException(exception);
   }

   @Override
   public final void onCanceled() {
      this.completionSource.setCanceled();
   }
}
