package com.seldavel.music2.song;

import com.seldavel.music2.Duration;
import com.seldavel.music2.FineDuration;
import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.chord.ChordType;
import com.seldavel.music2.phrase.Arpeggiation;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

/**
 * A chord played in the song for either a duration or a fine duration,
 * with an optional arpeggiation override.
 */
@Serializable(with = ChordEventSerializer.class)
public final class ChordEvent extends SongItem {

  public static final ChordEvent.Companion Companion = new ChordEvent.Companion();

  /** The chord. */
  public final Chord chord;

  /**
   * The fine duration, if any. Exactly one of this and [internalDuration]
   * is set.
   */
  public final FineDuration internalFineDuration;

  /**
   * The duration, if any. Exactly one of this and [internalFineDuration]
   * is set.
   */
  public final Duration internalDuration;

  /** An optional arpeggiation override. */
  public final Arpeggiation arpeggiationOverride;

  /**
   * Primary constructor. The chord must be non-null, because its type is read below.
   */
  public ChordEvent(Duration internalDuration, FineDuration internalFineDuration, Chord chord, Arpeggiation arpeggiationOverride) {
    this.chord = chord;
    this.internalFineDuration = internalFineDuration;
    this.internalDuration = internalDuration;
    this.arpeggiationOverride = arpeggiationOverride;
    // Exactly one of duration and fine duration must be set. Passing both, or neither, throws.
    if (!((internalDuration != null) ^ (internalFineDuration != null))) {
      throw new IllegalArgumentException("Failed requirement.");
    }
    // Song sections are not allowed as chord events.
    if (chord.type == ChordType.SongSection) {
      throw new IllegalArgumentException("Failed requirement.");
    }
  }

  /**
   * The fine duration is always null here, so the check requires a non-null duration.
   */
  public ChordEvent(Chord chord, Duration duration, Arpeggiation arpeggiationOverride) {
    this(duration, null, chord, arpeggiationOverride);
  }

  /**
   * Builds an event with no arpeggiation override.
   */
  public ChordEvent(Chord chord, Duration duration) {
    this(chord, duration, null);
  }

  /**
   * Copies the event. Set bits of the mask keep the original's chord (1),
   * fine duration (2), duration (4) and arpeggiation override (8).
   */
  public static ChordEvent copy$default(ChordEvent event, Chord chord, Duration duration, int mask) {
    if ((mask & 1) != 0) {
      chord = event.chord;
    }

    // With bit 2 clear, the fine duration becomes null rather than taking a parameter. Example:
    // mask 13 (1, 4, 8) on an event that holds only a fine duration, with a null duration passed,
    // leaves both durations null, and the constructor throws.
    FineDuration fineDuration = (mask & 2) != 0 ? event.internalFineDuration : null;
    Duration newDuration = (mask & 4) != 0 ? event.internalDuration : duration;
    Arpeggiation arpeggiation = (mask & 8) != 0 ? event.arpeggiationOverride : null;

    return new ChordEvent(newDuration, fineDuration, chord, arpeggiation);
  }

  public String toString() {
    return "ChordEvent(chord=" + this.chord + ", internalFineDuration=" + this.internalFineDuration + ", internalDuration=" + this.internalDuration + ", arpeggiationOverride=" + this.arpeggiationOverride + ')';
  }

  public int hashCode() {
    // Hashes the same four fields that equals compares. Null fields count as 0.
    int result = this.chord.hashCode();
    result = result * 31 + (this.internalFineDuration == null ? 0 : this.internalFineDuration.hashCode());
    result = result * 31 + (this.internalDuration == null ? 0 : this.internalDuration.hashCode());
    result = result * 31 + (this.arpeggiationOverride == null ? 0 : this.arpeggiationOverride.hashCode());
    return result;
  }

  public boolean equals(Object other) {
    if (this != other) {
      if (other instanceof ChordEvent) {
        ChordEvent event = (ChordEvent)other;
        if (Intrinsics.areEqual(this.chord, event.chord) && Intrinsics.areEqual(this.internalFineDuration, event.internalFineDuration) && this.internalDuration == event.internalDuration && Intrinsics.areEqual(this.arpeggiationOverride, event.arpeggiationOverride)) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  public static final class Companion {
    /**
     * Each call returns a new ChordEventSerializer.
     */
    public final KSerializer<ChordEvent> serializer() {
      return new ChordEventSerializer();
    }
  }
}
