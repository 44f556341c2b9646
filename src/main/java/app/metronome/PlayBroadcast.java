/*
 * The shared, stateless per-listener callback that casts its argument to SongPlayerListener and
 * calls onPlay; Sequencer.schedule broadcasts it just before StartBroadcast.
 */
package app.metronome;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PlayBroadcast extends Lambda implements Function1 {
    public static final PlayBroadcast INSTANCE = new PlayBroadcast();

   public PlayBroadcast() {
      super(1);
   }

   @Override
   public final Object invoke(Object o) {
      SongPlayer.SongPlayerListener listener = (SongPlayer.SongPlayerListener) o;
      listener.onPlay();
      return Unit.INSTANCE;
   }
}
