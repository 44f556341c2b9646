package app.metronome;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Per-listener action for a broadcast, sent when the tempo changes: calls onRelease on each
 * listener it is applied to, then returns Unit.
 */
public final class ResetBroadcast2 extends Lambda implements Function1 {
    public ResetBroadcast2(double d) {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        SongPlayer.SongPlayerListener listener = (SongPlayer.SongPlayerListener) obj;
        Intrinsics.checkNotNullParameter(listener, "$this$broadcast");
        listener.onRelease();
        return Unit.INSTANCE;
    }
}
