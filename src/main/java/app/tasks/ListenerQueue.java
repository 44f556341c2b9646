/*
 * Collects completion listeners and drains them in FIFO order against a finished task. The lock
 * guards both the deque and the isNotifying flag, while each listener itself runs outside the
 * lock.
 */
package app.tasks;

import com.google.android.gms.tasks.Task;

import java.util.ArrayDeque;

import javax.annotation.concurrent.GuardedBy;

public final class ListenerQueue<TResult> {
   public final Object lock = new Object();
   @GuardedBy("mLock")
   public ArrayDeque pendingListeners;
   @GuardedBy("mLock")
   public boolean isNotifying;

   public final void addListener(TaskCompletionListener<TResult> listener) {
      synchronized (this.lock) {
         // The deque is created lazily on the first add, so a queue that never had a listener
         // stays null.
         if (this.pendingListeners == null) {
            this.pendingListeners = new ArrayDeque<>();
         }
         this.pendingListeners.add(listener);
         return;
      }
   }

   public final void notifyListeners(Task<TResult> task) {
      synchronized (this.lock) {
         // Returns early if nothing was ever added, or if another thread is already draining; that
         // drainer keeps polling until the deque is empty, so it also picks up listeners added in
         // the meantime.
         if (this.pendingListeners == null || this.isNotifying) {
            return;
         }
         this.isNotifying = true;
      }
      while (true) {
         TaskCompletionListener listener;
         synchronized (this.lock) {
            // The poll and the reset of isNotifying share one lock hold, so a listener added after
            // the empty poll waits for the next notifyListeners call.
            listener = (TaskCompletionListener)this.pendingListeners.poll();
            if (listener == null) {
               this.isNotifying = false;
               return;
            }
         }
         // Runs outside the lock, so other threads can add listeners while this callback executes.
         listener.onComplete(task);
      }
   }
}
