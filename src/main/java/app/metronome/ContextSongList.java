/*
 * A SoundBank built from a list of notes that also keeps the Android Context it was given.
 */
package app.metronome;

import android.content.Context;

import java.util.List;

public final class ContextSongList extends SoundBank {
    public final Context context;

    public ContextSongList(Context context, List notes) {
        super(notes);
        this.context = context;
    }
}
