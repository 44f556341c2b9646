/*
 * Callback that turns a successful result into a follow-on task and may throw JSONException.
 */
package app.tasks;

import com.google.android.gms.tasks.Task;

import org.json.JSONException;

public interface SuccessContinuation<TResult, TContinuationResult> {
   Task<TContinuationResult> then(TResult result) throws JSONException;
}
