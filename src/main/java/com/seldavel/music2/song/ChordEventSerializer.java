/*
 * Converts ChordEvent to and from its serial form by routing every call through the nested
 * ChordEventV2 type and its generated $serializer. Encoding copies the event's four fields into a
 * ChordEventV2 and writes it. Decoding reads a ChordEventV2 and rebuilds a ChordEvent from
 * whichever of duration or fineDuration it holds. Both types require exactly one of the two
 * durations, so the rule is checked on each side of the conversion. The descriptor is also taken
 * from ChordEventV2, so the wire shape is the structure named "chordEvent" with elements chord,
 * duration, fineDuration and arpeggiationOverride.
 */
package com.seldavel.music2.song;

import com.seldavel.music2.Duration;
import com.seldavel.music2.FineDuration;
import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.phrase.Arpeggiation;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

/** Serializes a [ChordEvent] through its [ChordEventV2] form. */
public final class ChordEventSerializer implements KSerializer<ChordEvent> {

  /**
   * Duration is checked before fineDuration, and the ChordEventV2 constructor has already rejected
   * records holding both or neither. A record with only fineDuration goes to the four-argument
   * ChordEvent constructor with a null duration. The ChordEvent constructor also rejects a chord
   * whose type is SongSection, so such input fails here with IllegalArgumentException.
   */
  @Override
  public ChordEvent deserialize(Decoder decoder) {
    ChordEventV2 data = (ChordEventV2)ChordEventV2.Companion.serializer().deserialize(decoder);
    if (data.duration != null) {
      return new ChordEvent(data.chord, data.duration, data.arpeggiationOverride);
    } else if (data.fineDuration != null) {
      return new ChordEvent(null, data.fineDuration, data.chord, data.arpeggiationOverride);
    } else {
      throw new IllegalStateException("invalid");
    }
  }

  /**
   * The ChordEvent constructor has already required exactly one duration, so building the
   * ChordEventV2 copy passes its own check before the generated serializer writes it.
   */
  @Override
  public void serialize(Encoder encoder, ChordEvent event) {
    ChordEventV2.Companion.serializer().serialize(encoder, new ChordEventV2(event));
  }

  /**
   * Sharing the ChordEventV2 descriptor keeps it in step with what serialize and deserialize
   * actually read and write.
   */
  @Override
  public SerialDescriptor getDescriptor() {
    return ChordEventV2.Companion.serializer().getDescriptor();
  }

  /** Serialized form of a [ChordEvent]. */
  @Serializable
  public static final class ChordEventV2 {
    public static final ChordEventSerializer.ChordEventV2.Companion Companion = new ChordEventSerializer.ChordEventV2.Companion();
    public final Chord chord;
    public final Duration duration;
    public final FineDuration fineDuration;
    public final Arpeggiation arpeggiationOverride;

    /**
     * The generated deserializer passes seen with bit 1 for chord, 2 for duration, 4 for
     * fineDuration and 8 for arpeggiationOverride. A missing chord raises a missing-field
     * exception, and the other three fall back to null when absent. For example, seen = 5 (bits 1
     * and 4) with a non-null fineDuration passes the final check, while seen = 1 leaves both
     * durations null and fails it.
     */
    public ChordEventV2(int seen, Chord chord, Duration duration, FineDuration fineDuration, Arpeggiation arpeggiationOverride) {
      if (1 != (seen & 1)) {
        PluginExceptionsKt.throwMissingFieldException(seen, 1, ChordEventSerializer.ChordEventV2.$serializer.INSTANCE.getDescriptor());
      }

      this.chord = chord;
      if ((seen & 2) == 0) {
        this.duration = null;
      } else {
        this.duration = duration;
      }

      if ((seen & 4) == 0) {
        this.fineDuration = null;
      } else {
        this.fineDuration = fineDuration;
      }

      if ((seen & 8) == 0) {
        this.arpeggiationOverride = null;
      } else {
        this.arpeggiationOverride = arpeggiationOverride;
      }

      // Exactly one of duration and fineDuration must be non-null; both or neither throws
      // IllegalArgumentException.
      boolean valid = this.duration == null ^ this.fineDuration == null;
      if (!valid) {
        throw new IllegalArgumentException("Failed requirement.");
      }
    }

    public ChordEventV2(ChordEvent chordEvent) {
      Chord chord = chordEvent.chord;
      Duration duration = chordEvent.internalDuration;
      FineDuration fineDuration = chordEvent.internalFineDuration;
      Arpeggiation arpeggiationOverride = chordEvent.arpeggiationOverride;
      this.chord = chord;
      this.duration = duration;
      this.fineDuration = fineDuration;
      this.arpeggiationOverride = arpeggiationOverride;
      boolean valid = this.duration == null ^ this.fineDuration == null;
      if (!valid) {
        throw new IllegalArgumentException("Failed requirement.");
      }
    }

    public static final class $serializer implements GeneratedSerializer<ChordEventSerializer.ChordEventV2> {
      public static final ChordEventSerializer.ChordEventV2.$serializer INSTANCE;
      public static final SerialDescriptor descriptor;

      private $serializer() {
      }

      @Override
      public KSerializer<?>[] childSerializers() {
        // The order matches element indices 0 to 3 in the descriptor, and only chord is not
        // wrapped as nullable.
        return new KSerializer[]{Chord.$serializer.INSTANCE, BuiltinSerializersKt.getNullable(Duration.Companion.serializer()), BuiltinSerializersKt.getNullable(FineDuration.$serializer.INSTANCE), BuiltinSerializersKt.getNullable(Arpeggiation.$serializer.INSTANCE)};
      }

      @Override
      public ChordEventSerializer.ChordEventV2 deserialize(Decoder decoder) {
        SerialDescriptor desc = descriptor;
        CompositeDecoder input = decoder.beginStructure(desc);
        int seen = 0;
        Chord chord = null;
        Duration duration = null;
        FineDuration fineDuration = null;
        Arpeggiation arpeggiationOverride = null;
        boolean reading = true;
        input.decodeSequentially();

        // Elements are read in whatever order decodeElementIndex reports them; -1 ends the
        // structure and any other unexpected index throws UnknownFieldException.
        while(reading) {
          int index = input.decodeElementIndex(desc);
          switch(index) {
          case -1:
            reading = false;
            break;
          case 0:
            // A repeated element overwrites the local and sets the same bit again, so seen records
            // presence, not count.
            chord = input.decodeSerializableElement(desc, 0, Chord.$serializer.INSTANCE, chord);
            seen |= 1;
            break;
          case 1:
            duration = input.decodeNullableSerializableElement(desc, 1, Duration.Companion.serializer(), duration);
            seen |= 2;
            break;
          case 2:
            fineDuration = input.decodeNullableSerializableElement(desc, 2, FineDuration.$serializer.INSTANCE, fineDuration);
            seen |= 4;
            break;
          case 3:
            arpeggiationOverride = input.decodeNullableSerializableElement(desc, 3, Arpeggiation.$serializer.INSTANCE, arpeggiationOverride);
            seen |= 8;
            break;
          default:
            throw new UnknownFieldException(index);
          }
        }

        input.endStructure(desc);
        return new ChordEventSerializer.ChordEventV2(seen, chord, duration, fineDuration, arpeggiationOverride);
      }

      @Override
      public void serialize(Encoder encoder, ChordEventSerializer.ChordEventV2 value) {
        SerialDescriptor desc = descriptor;
        CompositeEncoder output = encoder.beginStructure(desc);
        // Chord is always written. Each optional element below is skipped when null unless the
        // encoder asks for defaults, and decoding restores null for a skipped element, so the
        // round trip gives back the same values.
        output.encodeSerializableElement(desc, 0, Chord.$serializer.INSTANCE, value.chord);
        // B0 tells whether elements holding their default value are written as well.
        if (output.shouldEncodeElementDefault(desc, 1) || value.duration != null) {
          output.encodeNullableSerializableElement(desc, 1, Duration.Companion.serializer(), value.duration);
        }

        if (output.shouldEncodeElementDefault(desc, 2) || value.fineDuration != null) {
          output.encodeNullableSerializableElement(desc, 2, FineDuration.$serializer.INSTANCE, value.fineDuration);
        }

        if (output.shouldEncodeElementDefault(desc, 3) || value.arpeggiationOverride != null) {
          output.encodeNullableSerializableElement(desc, 3, Arpeggiation.$serializer.INSTANCE, value.arpeggiationOverride);
        }

        output.endStructure(desc);
      }

      @Override
      public SerialDescriptor getDescriptor() {
        return descriptor;
      }

      @Override
      public KSerializer<?>[] typeParametersSerializers() {
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
      }

      static {
        ChordEventSerializer.ChordEventV2.$serializer serializer = new ChordEventSerializer.ChordEventV2.$serializer();
        INSTANCE = serializer;
        // The order of addElement calls defines the indices 0 to 3 used by serialize and
        // deserialize. The boolean marks an element optional, so only chord is required.
        PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("chordEvent", serializer, 4);
        pluginDescriptor.addElement("chord", false);
        pluginDescriptor.addElement("duration", true);
        pluginDescriptor.addElement("fineDuration", true);
        pluginDescriptor.addElement("arpeggiationOverride", true);
        descriptor = pluginDescriptor;
      }
    }

    public static final class Companion {
      public final KSerializer<ChordEventSerializer.ChordEventV2> serializer() {
        return ChordEventSerializer.ChordEventV2.$serializer.INSTANCE;
      }
    }
  }
}
