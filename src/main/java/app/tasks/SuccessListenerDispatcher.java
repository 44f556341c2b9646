/*
 * Forwards a finished task to an OnSuccessListener. When task.k() is true and a listener is still
 * set, it posts a TaskRunnable of kind 10 to the executor.
 */
package app.tasks;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

import services.TaskRunnable;

public final class SuccessListenerDispatcher<TResult> implements TaskCompletionListener<TResult> {
   public final Object lock = new Object();
   public final Executor executor;
   @Nullable
   @GuardedBy("mLock")
   public OnSuccessListener<? super TResult> listener;

   public SuccessListenerDispatcher(ImmediateExecutor executor, OnSuccessListener listener) {
      this.executor = executor;
      this.listener = listener;
   }

   @Override
   public final void onComplete(Task<TResult> task) {
      if (task.k()) {
         synchronized (this.lock) {
            // The null check happens under the lock; a cleared listener means nothing gets
            // scheduled.
            if (this.listener == null) {
               return;
            }
         }
         this.executor.execute(new TaskRunnable(this, 10, task));
      }
   }
}
