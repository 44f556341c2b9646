package app.tasks;

/**
 * Receives the completed Task itself, so it can inspect any outcome before producing a result.
 */
public interface Continuation<TResult, TContinuationResult> {
   TContinuationResult then(Task<TResult> task);
}
