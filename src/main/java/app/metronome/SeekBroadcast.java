/*
 * A per-listener callback holding one position; each invocation casts its argument to
 * SongPlayerListener and calls onSeek with that same position.
 */
package app.metronome;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SeekBroadcast extends Lambda implements Function1 {
    public final int position;

    public SeekBroadcast(int position) {
        super(1);
        this.position = position;
    }

    @Override
    public final Object invoke(Object o) {
        SongPlayer.SongPlayerListener listener = (SongPlayer.SongPlayerListener) o;
        listener.onSeek(this.position);
        return Unit.INSTANCE;
    }
}
