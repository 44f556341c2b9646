package app.metronome;

import java.util.Set;

public final class PlaybackOptions {
   /**
    * A set built from the single name "playsInTheBackground".
    */
   public static final Set<String> playsInBackground = a1.i_2.K("playsInTheBackground");
}
