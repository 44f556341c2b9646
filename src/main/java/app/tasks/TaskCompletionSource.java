/*
 * Completes its TaskImpl exactly once: a() sets an exception and b() sets a result, and either one
 * then drains the task's listener queue.
 */
package app.tasks;

public final class TaskCompletionSource<TResult> {
   public final TaskImpl<TResult> a = new TaskImpl<>();

   public final void a(Exception exception) {
      TaskImpl<TResult> task = this.a;
      // A null exception is rejected before any task state changes.
      if (exception == null) {
         throw new NullPointerException("Exception must not be null");
      }
      synchronized (task.lock) {
         // A second completion is ignored; for example, calling b after a keeps the exception and
         // notifies no one again.
         if (task.complete) {
            return;
         }
         task.complete = true;
         task.exception = exception;
      }
      // Listeners are notified after the task lock has been released.
      task.listenerQueue.notifyListeners(task);
   }

   public final void b(Object result) {
      TaskImpl<TResult> task = this.a;
      synchronized (task.lock) {
         if (task.complete) {
            return;
         }
         task.complete = true;
         task.result = result;
      }
      task.listenerQueue.notifyListeners(task);
   }
}
