package app.tasks;

/**
 * Called once per registration after the task completes, through ListenerQueue.notifyListeners.
 */
public interface TaskCompletionListener<TResult> {
   void onComplete(Task<TResult> task);
}
