package app.metronome;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Sent by stop(). It calls onPlaybackStopped on each listener, the same as ResetBroadcast.
 */
public final class FinishBroadcast extends Lambda implements Function1 {
    public static final FinishBroadcast INSTANCE = new FinishBroadcast();

   public FinishBroadcast() {
      super(1);
   }

   @Override
   public final Object invoke(Object o) {
      SongPlayer.SongPlayerListener listener = (SongPlayer.SongPlayerListener) o;
      listener.onPlaybackStopped();
      return Unit.INSTANCE;
   }
}
