/*
 * Lets callers test whether a string key has an entry and clear it.
 */
package app.playback;

import androidx.annotation.NonNull;

public interface ValueStore {
    boolean hasEntry(@NonNull String key);

    void clearEntry(@NonNull String key);
}
