/*
 * Its shared INSTANCE is the callback ResetAction broadcasts after a non-repeating end of track;
 * an argument that is not a SongPlayerListener throws ClassCastException.
 */
package app.metronome;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Calls onPlaybackStopped on each listener, the same as StopBroadcast and FinishBroadcast.
 */
public final class ResetBroadcast extends Lambda implements Function1 {
    public static final ResetBroadcast INSTANCE = new ResetBroadcast();

    public ResetBroadcast() {
        super(1);
    }

    @Override
    public final Object invoke(Object o) {
        SongPlayer.SongPlayerListener listener = (SongPlayer.SongPlayerListener) o;
        listener.onPlaybackStopped();
        return Unit.INSTANCE;
    }
}
