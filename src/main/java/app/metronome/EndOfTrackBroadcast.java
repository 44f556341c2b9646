/*
 * The shared, stateless per-listener callback passed to the registry's broadcast: it casts its
 * argument to SongPlayerListener and calls onEndOfTrack, so any other argument type throws
 * ClassCastException.
 */
package app.metronome;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class EndOfTrackBroadcast extends Lambda implements Function1 {
    public static final EndOfTrackBroadcast INSTANCE = new EndOfTrackBroadcast();

    public EndOfTrackBroadcast() {
        super(1);
    }

    @Override
    public final Object invoke(Object o) {
        SongPlayer.SongPlayerListener listener = (SongPlayer.SongPlayerListener) o;
        listener.onEndOfTrack();
        return Unit.INSTANCE;
    }
}
