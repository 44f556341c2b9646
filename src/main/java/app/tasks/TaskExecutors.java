/*
 * Shared executors; MAIN_THREAD is a kind 0 MainThreadExecutor that posts to the main looper.
 */
package app.tasks;

public final class TaskExecutors {
   public static final MainThreadExecutor MAIN_THREAD = new MainThreadExecutor(0);
   public static final ImmediateExecutor b = new ImmediateExecutor();
}
