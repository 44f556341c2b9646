/*
 * Forwards a finished task to an OnFailureListener. When neither task.k() nor task.i() is true and
 * a listener is still set, it posts a TaskCallbackRunnable of kind 4 to the executor.
 */
package app.tasks;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

import services.TaskCallbackRunnable;

public final class FailureListenerDispatcher<TResult> implements TaskCompletionListener<TResult> {
   public final Object lock = new Object();
   public final Executor executor;
   @Nullable
   @GuardedBy("mLock")
   public OnFailureListener listener;

   public FailureListenerDispatcher(ImmediateExecutor executor, OnFailureListener listener) {
      this.executor = executor;
      this.listener = listener;
   }

   @Override
   public final void onComplete(Task<TResult> task) {
      if (!task.k() && !task.i()) {
         synchronized (this.lock) {
            // The null check happens under the lock; a cleared listener means nothing gets
            // scheduled.
            if (this.listener == null) {
               return;
            }
         }
         this.executor.execute(new TaskCallbackRunnable(this, 4, task));
      }
   }
}
