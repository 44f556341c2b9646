/*
 * Merges the outcomes of a fixed number of tasks into one completion source. Each success, failure
 * or cancel callback bumps its own counter under the shared lock and then calls checkComplete,
 * which acts only once the three counters add up to taskCount. At that point a recorded failure
 * wins over a cancellation, and a cancellation wins over plain success.
 */
package app.tasks;

import java.util.concurrent.ExecutionException;

import javax.annotation.concurrent.GuardedBy;

public final class AllTasksListener implements OnSuccessListener, OnFailureListener, OnCanceledListener {
   public final Object lock = new Object();
   public final int taskCount;
   public final TaskImpl<Void> completionSource;
   @GuardedBy("mLock")
   public int successCount;
   @GuardedBy("mLock")
   public int failureCount;
   @GuardedBy("mLock")
   public int cancelCount;
   @GuardedBy("mLock")
   public Exception exception;
   @GuardedBy("mLock")
   public boolean hasCanceled;

   @Override
   public final void onSuccess(Object result) {
      synchronized (this.lock) {
         ++this.successCount;
         this.checkComplete();
         return;
      }
   }

   @Override
   public final void onFailure(Exception exception) {
      synchronized (this.lock) {
         ++this.failureCount;
         // Only the latest failure's exception is kept; an earlier one is overwritten, though
         // failureCount still counts both.
         this.exception = exception;
         this.checkComplete();
         return;
      }
   }

   @Override
   public final void onCanceled() {
      synchronized (this.lock) {
         ++this.cancelCount;
         this.hasCanceled = true;
         this.checkComplete();
         return;
      }
   }

   /**
    * Callers must hold lock; each of the three callbacks calls this from inside its synchronized
    * block.
    */
   @GuardedBy("mLock")
   public final void checkComplete() {
      // Fires only when the sum equals taskCount exactly. For example, with taskCount 3, two
      // successes and one failure reach 3 and complete the source.
      if (this.successCount + this.failureCount + this.cancelCount == this.taskCount) {
         if (this.exception != null) {
            TaskImpl<Void> source = this.completionSource;
            int failureCount = this.failureCount;
            int taskCount = this.taskCount;
            // For example, 1 failure out of 3 tasks gives the message "1 out of 3 underlying tasks
            // failed", with the stored exception as its cause.
            String message = new StringBuilder(54).append(failureCount).append(" out of ").append(taskCount)
                    .append(" underlying tasks failed").toString();
            Exception exception = this.exception;
            source.setException(new ExecutionException(message, exception));
         } else if (this.hasCanceled) {
            this.completionSource.setCanceled();
         } else {
            this.completionSource.setResult(null);
         }
      }
   }

   public AllTasksListener(int taskCount, TaskImpl<Void> completionSource) {
      this.taskCount = taskCount;
      this.completionSource = completionSource;
   }
}
