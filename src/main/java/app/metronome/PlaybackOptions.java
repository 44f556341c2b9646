/*
 * Holds a one-element string set naming the play-in-background option.
 */
package app.metronome;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class PlaybackOptions {
   public static final Set<String> playsInBackground = SetsKt.setOf("playsInTheBackground");
}
