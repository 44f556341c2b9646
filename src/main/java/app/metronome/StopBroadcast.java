package app.metronome;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * A stateless callback that calls onPlaybackStopped on each listener. Share INSTANCE rather than creating new
 * ones.
 */
public final class StopBroadcast extends Lambda implements Function1 {
    public static final StopBroadcast INSTANCE = new StopBroadcast();

    public StopBroadcast() {
        super(1);
    }

    @Override
    public final Object invoke(Object o) {
        SongPlayer.SongPlayerListener songPlayerListener = (SongPlayer.SongPlayerListener) o;
        songPlayerListener.onPlaybackStopped();
        return Unit.INSTANCE;
    }
}
