/*
 * Chains a continuation that itself returns a task. On completion of the source task it posts a
 * TaskCallbackRunnable of kind 3 to the executor. It also serves as success, failure and cancel
 * listener, and each of those callbacks copies the outcome it receives into completionSource.
 */
package app.tasks;

import chain.TaskChainStep;

import java.util.concurrent.Executor;

import services.TaskCallbackRunnable;

public final class ContinuationTaskDispatcher<TResult, TContinuationResult> implements OnSuccessListener<TContinuationResult>, OnFailureListener, OnCanceledListener, TaskCompletionListener {
   public final Executor executor;
   public final Continuation<TResult, Task<TContinuationResult>> continuation;
   public final TaskImpl<TContinuationResult> completionSource;

   public ContinuationTaskDispatcher(Executor executor, TaskChainStep continuation, TaskImpl completionSource) {
      this.executor = executor;
      // The TaskChainStep is cast through a raw Continuation, so the generic parameters are not
      // checked at runtime.
      this.continuation = (Continuation<TResult, Task<TContinuationResult>>)(Continuation)continuation;
      this.completionSource = completionSource;
   }

   @Override
   public final void onComplete(Task task) {
      // The finished task and this dispatcher travel together in the runnable; the executor
      // decides the thread.
      this.executor.execute(new TaskCallbackRunnable(this, 3, task));
   }

   /**
    * The three callbacks below finish completionSource with a result, an exception or a
    * cancellation, in that order.
    */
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
