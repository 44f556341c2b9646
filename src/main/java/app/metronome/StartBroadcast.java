package app.metronome;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * A stateless callback that calls onPlaybackStarted on each listener. Share INSTANCE rather than creating
 * new ones.
 */
public final class StartBroadcast extends Lambda implements Function1 {
    public static final StartBroadcast INSTANCE = new StartBroadcast();

   public StartBroadcast() {
      super(1);
   }

   @Override
   public final Object invoke(Object o) {
      SongPlayer.SongPlayerListener listener = (SongPlayer.SongPlayerListener) o;
      listener.onPlaybackStarted();
      return Unit.INSTANCE;
   }
}
