/*
 * Forwards a finished task to an OnCanceledListener by scheduling a DispatchRunnable of kind 0 on
 * the executor, but only when task.i() is true and a listener is still set; the runnable reads the
 * listener again under the same lock before calling it.
 */
package app.tasks;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

public final class CanceledListenerDispatcher<TResult> implements TaskCompletionListener<TResult> {
   public final Object lock = new Object();
   public final Executor executor;
   @Nullable
   @GuardedBy("mLock")
   public OnCanceledListener listener;

   public CanceledListenerDispatcher(ImmediateExecutor executor, OnCanceledListener listener) {
      this.executor = executor;
      this.listener = listener;
   }

   @Override
   public final void onComplete(Task<TResult> task) {
      if (task.i()) {
         synchronized (this.lock) {
            // Checks under the lock, so a cleared (null) listener means nothing gets scheduled.
            if (this.listener == null) {
               return;
            }
         }
         this.executor.execute(new DispatchRunnable(0, this));
      }
   }
}
