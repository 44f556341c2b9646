/*
 * Reads and writes a suggester document as JSON in three stored layouts, V1, V2 and V3, and always
 * writes V3. Reading decodes the input into one JSON tree, tries the V3 layout, then V2, then V1,
 * and maps whichever succeeds onto a SuggesterDocument. Each layout class has a nested $serializer
 * that walks its fields by index and records the fields it saw in a bit mask. The layout's
 * constructor checks that mask for required fields, and the V3 constructor also checks the version
 * number. The descriptor reported to callers is the V3 descriptor, which matches what serialize
 * emits.
 */
package com.seldavel.suggester.document;


import com.seldavel.music2.Instrument;
import com.seldavel.music2.phrase.Arpeggiation;
import com.seldavel.music2.phrase.ArpeggioMode;
import com.seldavel.music2.song.Song;
import com.seldavel.music2.trigger.TriggerSet;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonDecoder;
import kotlinx.serialization.json.JsonElement;
import kotlin.jvm.internal.Reflection;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.SerializersKt;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;





/**
 * Custom serializer for SuggesterDocument that converts between the document and the versioned
 * layout classes below, so the stored JSON shape stays separate from the in-memory type.
 */
public final class SuggesterDocumentSerializer implements KSerializer<SuggesterDocument> {
   @Override
   public final SuggesterDocument deserialize(Decoder decoder) {
      // The cast requires a JSON decoder, because the fallback below needs the whole input as a
      // JsonElement; a non-JSON decoder makes this line throw ClassCastException.
      JsonDecoder jsonDecoder = (JsonDecoder)decoder;
      // The input is read once into a tree so the same element can be decoded up to three times; a
      // streaming decoder could not be rewound between attempts.
      JsonElement element = jsonDecoder.decodeJsonElement();
      SuggesterDocument document;
      // Try the newest layout first and fall back to the older ones.
      try {
         Json json = Json.Default;
         // The serializer is looked up from the module by the V3 type. decodeFromJsonElement then
         // runs SuggesterDocumentV3.$serializer, whose constructor rejects missing fields and any
         // version other than 3.
         KSerializer serializer = SerializersKt.serializer(json.getSerializersModule(), Reflection.typeOf(SuggesterDocumentSerializer.SuggesterDocumentV3.class));
         SuggesterDocumentSerializer.SuggesterDocumentV3 documentV3 = (SuggesterDocumentSerializer.SuggesterDocumentV3)json.decodeFromJsonElement(serializer, element);
         // V3 fields map one to one onto the document constructor, in the order song, trigger set,
         // instrument, arpeggiation, MIDI trigger flag.
         document = new SuggesterDocument(documentV3.song, documentV3.triggerSet, documentV3.instrument, documentV3.arpeggiation, documentV3.midiTriggerModeEnabled);
      } catch (Exception exception) {
         // Reached when V3 decoding throws, for example on V2 JSON that has no "version" key: bit
         // 32 is then absent from the mask, and the V3 constructor throws a missing-field
         // exception.
         try {
            Json json = Json.Default;
            KSerializer serializer = SerializersKt.serializer(json.getSerializersModule(), Reflection.typeOf(SuggesterDocumentSerializer.SuggesterDocumentV2.class));
            // V2 JSON may omit "arpeggiation", in which case the V2 constructor fills in
            // Arpeggiation.defaultInstance before this mapping runs.
            SuggesterDocumentSerializer.SuggesterDocumentV2 documentV2 = (SuggesterDocumentSerializer.SuggesterDocumentV2)json.decodeFromJsonElement(serializer, element);
            document = new SuggesterDocument(documentV2.song, documentV2.triggerSet, documentV2.instrument, documentV2.arpeggiation, documentV2.midiTriggerModeEnabled);
         } catch (Exception fallbackException) {
            // Last attempt with no catch around it, so if the JSON matches none of the three
            // layouts, the V1 decoding exception propagates out of deserialize.
            Json json = Json.Default;
            // V1 JSON usually fails the V2 attempt because its "arpeggiateChords" key is not a V2
            // element, and Json.Default rejects unknown keys.
            KSerializer serializer = SerializersKt.serializer(json.getSerializersModule(), Reflection.typeOf(SuggesterDocumentSerializer.SuggesterDocumentV1.class));
            SuggesterDocumentSerializer.SuggesterDocumentV1 documentV1 = (SuggesterDocumentSerializer.SuggesterDocumentV1)json.decodeFromJsonElement(serializer, element);
            Song song = documentV1.song;
            TriggerSet triggerSet = documentV1.triggerSet;
            Arpeggiation arpeggiation;
            // V1 stored only an on/off flag, so true becomes an Up arpeggio and false becomes Off.
            // No other ArpeggioMode can come out of a V1 file.
            if (documentV1.arpeggiateChords) {
               arpeggiation = new Arpeggiation(ArpeggioMode.Up);
            } else {
               arpeggiation = new Arpeggiation(ArpeggioMode.Off);
            }

            document = new SuggesterDocument(song, triggerSet, documentV1.instrument, arpeggiation, documentV1.midiTriggerModeEnabled);
         }
      }

      return document;
   }

   @Override
   public final SerialDescriptor getDescriptor() {
      // Reports the V3 descriptor because serialize always writes V3; the descriptor does not
      // describe the V1 or V2 shapes that deserialize also accepts.
      return SuggesterDocumentSerializer.SuggesterDocumentV3.Companion.serializer().getDescriptor();
   }

   @Override
   public final void serialize(Encoder encoder, SuggesterDocument value) {
      // Obtained through the companion, which returns the single $serializer instance.
      KSerializer<SuggesterDocumentSerializer.SuggesterDocumentV3> serializer = SuggesterDocumentSerializer.SuggesterDocumentV3.Companion.serializer();
      // Writing always produces the V3 layout with version 3, so a document loaded from V1 or V2
      // is upgraded on its next save.
      SuggesterDocumentSerializer.SuggesterDocumentV3 documentV3 = new SuggesterDocumentSerializer.SuggesterDocumentV3(value);
      // Delegates the whole structure to the V3 serializer, which writes all six fields, including
      // version.
      serializer.serialize(encoder, documentV3);
   }

   /**
    * Oldest stored layout, in which arpeggiation is a single boolean instead of an Arpeggiation
    * object.
    */
   @Serializable
   public static final class SuggesterDocumentV1 {
      public static final SuggesterDocumentSerializer.SuggesterDocumentV1.Companion Companion = new SuggesterDocumentSerializer.SuggesterDocumentV1.Companion();
      /**
       * True means chords were arpeggiated; deserialize turns it into ArpeggioMode.Up, and false
       * into ArpeggioMode.Off.
       */
      public final boolean arpeggiateChords;
      public final Instrument instrument;
      public final boolean midiTriggerModeEnabled;
      public final Song song;
      public final TriggerSet triggerSet;

      /**
       * Decoding constructor. Bit i of seenMask is set when the field at descriptor index i was
       * read: song 1, triggerSet 2, instrument 4, arpeggiateChords 8, midiTriggerModeEnabled 16.
       */
      public SuggesterDocumentV1(int seenMask, Song song, TriggerSet triggerSet, Instrument instrument, boolean arpeggiateChords, boolean midiTriggerModeEnabled) {
         // All five fields are required.
         if (31 != (seenMask & 31)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 31, $serializer.INSTANCE.getDescriptor());
            throw null;
         }

         this.song = song;
         this.triggerSet = triggerSet;
         this.instrument = instrument;
         this.arpeggiateChords = arpeggiateChords;
         this.midiTriggerModeEnabled = midiTriggerModeEnabled;
      }

      @Override
      public final String toString() {
         StringBuilder builder = new StringBuilder("SuggesterDocumentV1(song=");
         builder.append(this.song);
         builder.append(", triggerSet=");
         builder.append(this.triggerSet);
         builder.append(", instrument=");
         builder.append(this.instrument);
         builder.append(", arpeggiateChords=");
         builder.append(this.arpeggiateChords);
         builder.append(", midiTriggerModeEnabled=");
         builder.append(this.midiTriggerModeEnabled);
         builder.append(')');
         return builder.toString();
      }

      @Override
      public final boolean equals(Object other) {
         if (this == other) {
            return true;
         }
         if (!(other instanceof SuggesterDocumentSerializer.SuggesterDocumentV1)) {
            return false;
         }
         SuggesterDocumentSerializer.SuggesterDocumentV1 that = (SuggesterDocumentSerializer.SuggesterDocumentV1)other;
         if (!Intrinsics.areEqual(this.song, that.song)) {
            return false;
         }
         if (!Intrinsics.areEqual(this.triggerSet, that.triggerSet)) {
            return false;
         }
         // Instrument is compared by reference, while song and triggerSet use areEqual, which
         // calls equals and allows null.
         if (this.instrument != that.instrument) {
            return false;
         }
         if (this.arpeggiateChords != that.arpeggiateChords) {
            return false;
         }
         return this.midiTriggerModeEnabled == that.midiTriggerModeEnabled;
      }

      @Override
      public final int hashCode() {
         int result = this.song.hashCode() * 31;
         result = (this.triggerSet.hashCode() + result) * 31;
         result = (this.instrument.hashCode() + result) * 31;
         result = (result + (this.arpeggiateChords ? 1 : 0)) * 31;
         return result + (this.midiTriggerModeEnabled ? 1 : 0);
      }

      /**
       * Field-by-field serializer for V1; INSTANCE is the single shared object, created in the
       * static block together with the descriptor.
       */
      public static final class $serializer implements GeneratedSerializer<SuggesterDocumentSerializer.SuggesterDocumentV1> {
         public static final SuggesterDocumentSerializer.SuggesterDocumentV1.$serializer INSTANCE;
         public static final SerialDescriptor descriptor;

         static {
            SuggesterDocumentSerializer.SuggesterDocumentV1.$serializer instance = new SuggesterDocumentSerializer.SuggesterDocumentV1.$serializer();
            INSTANCE = instance;
            // The serial name and the five elements added below fix the JSON keys and their
            // indices 0 to 4. The indices must match the bit positions used in deserialize and the
            // constructor mask.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.seldavel.suggester.document.SuggesterDocumentSerializer.SuggesterDocumentV1", instance, 5);
            // The false flag marks each element as non-optional, which is why the constructor
            // requires all five bits.
            serialDescriptor.addElement("song", false);
            serialDescriptor.addElement("triggerSet", false);
            serialDescriptor.addElement("instrument", false);
            serialDescriptor.addElement("arpeggiateChords", false);
            serialDescriptor.addElement("midiTriggerModeEnabled", false);
            descriptor = serialDescriptor;
         }

         private $serializer() {
         }

         @Override
         public KSerializer<?>[] childSerializers() {
            // Child serializers are listed in descriptor-index order; the library pairs them with
            // elements by position.
            return new KSerializer[]{Song.$serializer.INSTANCE, TriggerSet.$serializer.INSTANCE, Instrument.Companion.serializer(), BooleanSerializer.INSTANCE, BooleanSerializer.INSTANCE};
         }

         @Override
         public SerialDescriptor getDescriptor() {
            return descriptor;
         }

         @Override
         public SuggesterDocumentSerializer.SuggesterDocumentV1 deserialize(Decoder decoder) {
            SerialDescriptor descriptor = this.getDescriptor();
            // Opens the JSON object; the matching endStructure after the loop finishes reading it.
            CompositeDecoder input = decoder.beginStructure(descriptor);
            input.decodeSequentially();
            Object song = null;
            boolean reading = true;
            Object triggerSet = null;
            Object instrument = null;
            // Collects one bit per element read; the constructor checks it against the
            // required-field mask.
            int seenMask = 0;
            boolean arpeggiateChords = false;
            boolean midiTriggerModeEnabled = false;

            while(reading) {
               // Returns the index of the next key in the input. -1 means the object has no more
               // keys, which ends the loop.
               int index = input.decodeElementIndex(descriptor);
               if (index != -1) {
                  if (index != 0) {
                     if (index != 1) {
                        if (index != 2) {
                           if (index != 3) {
                              if (index != 4) {
                                 // Any index outside 0 to 4 is rejected, so an unrecognised
                                 // element aborts V1 decoding.
                                 throw new UnknownFieldException(index);
                              }

                              midiTriggerModeEnabled = input.decodeBooleanElement(descriptor, 4);
                              seenMask |= 16;
                           } else {
                              arpeggiateChords = input.decodeBooleanElement(descriptor, 3);
                              seenMask |= 8;
                           }
                        } else {
                           // Any value read earlier for this element is passed back in; the result
                           // replaces it.
                           instrument = input.decodeSerializableElement(descriptor, 2, Instrument.Companion.serializer(), instrument);
                           seenMask |= 4;
                        }
                     } else {
                        triggerSet = input.decodeSerializableElement(descriptor, 1, TriggerSet.$serializer.INSTANCE, triggerSet);
                        seenMask |= 2;
                     }
                  } else {
                     song = input.decodeSerializableElement(descriptor, 0, Song.$serializer.INSTANCE, song);
                     seenMask |= 1;
                  }
               } else {
                  reading = false;
               }
            }

            input.endStructure(descriptor);
            // Object fields are cast only at the end. A field never read stays null here, but the
            // constructor throws before that null is stored, because its bit is missing.
            return new SuggesterDocumentSerializer.SuggesterDocumentV1(seenMask, (Song)song, (TriggerSet)triggerSet, (Instrument)instrument, arpeggiateChords, midiTriggerModeEnabled);
         }

         @Override
         public void serialize(Encoder encoder, SuggesterDocumentSerializer.SuggesterDocumentV1 value) {
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            SuggesterDocumentSerializer.SuggesterDocumentV1.Companion companion = SuggesterDocumentSerializer.SuggesterDocumentV1.Companion;
            output.encodeSerializableElement(descriptor, 0, Song.$serializer.INSTANCE, value.song);
            output.encodeSerializableElement(descriptor, 1, TriggerSet.$serializer.INSTANCE, value.triggerSet);
            output.encodeSerializableElement(descriptor, 2, Instrument.Companion.serializer(), value.instrument);
            output.encodeBooleanElement(descriptor, 3, value.arpeggiateChords);
            output.encodeBooleanElement(descriptor, 4, value.midiTriggerModeEnabled);
            output.endStructure(descriptor);
         }

         @Override
         public KSerializer<?>[] typeParametersSerializers() {
            // V1 has no type parameters, so the list of type-parameter serializers is empty.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
         }
      }

      public static final class Companion {
         /**
          * Entry point for obtaining the V1 serializer; it always returns the same INSTANCE.
          */
         public final KSerializer<SuggesterDocumentSerializer.SuggesterDocumentV1> serializer() {
            return SuggesterDocumentSerializer.SuggesterDocumentV1.$serializer.INSTANCE;
         }
      }
   }

   /**
    * Second layout: arpeggiation is a full object and optional, and there is no version field.
    */
   @Serializable
   public static final class SuggesterDocumentV2 {
      public static final SuggesterDocumentSerializer.SuggesterDocumentV2.Companion Companion = new SuggesterDocumentSerializer.SuggesterDocumentV2.Companion();
      /**
       * Holds Arpeggiation.defaultInstance whenever the JSON did not contain the key.
       */
      public final Arpeggiation arpeggiation;
      public final Instrument instrument;
      public final boolean midiTriggerModeEnabled;
      public final Song song;
      public final TriggerSet triggerSet;

      /**
       * Decoding constructor with the same bit layout as V1, except that bit 8 now belongs to
       * arpeggiation. The required mask is 1+2+4+16 = 23.
       */
      public SuggesterDocumentV2(int seenMask, Song song, TriggerSet triggerSet, Instrument instrument, Arpeggiation arpeggiation, boolean midiTriggerModeEnabled) {
         // Every field except arpeggiation (bit 8) is required.
         if (23 != (seenMask & 23)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 23, $serializer.INSTANCE.getDescriptor());
            throw null;
         }

         this.song = song;
         this.triggerSet = triggerSet;
         this.instrument = instrument;
         // Example: JSON with song, triggerSet, instrument and the MIDI flag only gives seenMask
         // 23. This passes the check, and because bit 8 is clear, the default arpeggiation is
         // stored.
         if ((seenMask & 8) == 0) {
            this.arpeggiation = Arpeggiation.defaultInstance;
         } else {
            this.arpeggiation = arpeggiation;
         }
         this.midiTriggerModeEnabled = midiTriggerModeEnabled;
      }

      @Override
      public final String toString() {
         StringBuilder builder = new StringBuilder("SuggesterDocumentV2(song=");
         builder.append(this.song);
         builder.append(", triggerSet=");
         builder.append(this.triggerSet);
         builder.append(", instrument=");
         builder.append(this.instrument);
         builder.append(", arpeggiation=");
         builder.append(this.arpeggiation);
         builder.append(", midiTriggerModeEnabled=");
         builder.append(this.midiTriggerModeEnabled);
         builder.append(')');
         return builder.toString();
      }

      @Override
      public final boolean equals(Object other) {
         if (this == other) {
            return true;
         }
         if (!(other instanceof SuggesterDocumentSerializer.SuggesterDocumentV2)) {
            return false;
         }
         SuggesterDocumentSerializer.SuggesterDocumentV2 that = (SuggesterDocumentSerializer.SuggesterDocumentV2)other;
         if (!Intrinsics.areEqual(this.song, that.song)) {
            return false;
         }
         if (!Intrinsics.areEqual(this.triggerSet, that.triggerSet)) {
            return false;
         }
         // Instrument uses a reference comparison, as in V1.
         if (this.instrument != that.instrument) {
            return false;
         }
         if (!Intrinsics.areEqual(this.arpeggiation, that.arpeggiation)) {
            return false;
         }
         return this.midiTriggerModeEnabled == that.midiTriggerModeEnabled;
      }

      @Override
      public final int hashCode() {
         // Same 31-based combination as V1, with the arpeggiation hash taking the place of the
         // boolean.
         int result = this.song.hashCode() * 31;
         result = (this.triggerSet.hashCode() + result) * 31;
         result = (this.instrument.hashCode() + result) * 31;
         result = (this.arpeggiation.hashCode() + result) * 31;
         return result + (this.midiTriggerModeEnabled ? 1 : 0);
      }

      public static final class $serializer implements GeneratedSerializer<SuggesterDocumentSerializer.SuggesterDocumentV2> {
         public static final SuggesterDocumentSerializer.SuggesterDocumentV2.$serializer INSTANCE;
         public static final SerialDescriptor descriptor;

         static {
            SuggesterDocumentSerializer.SuggesterDocumentV2.$serializer instance = new SuggesterDocumentSerializer.SuggesterDocumentV2.$serializer();
            INSTANCE = instance;
            // Five elements as in V1, but the element at index 3 is "arpeggiation", not
            // "arpeggiateChords".
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.seldavel.suggester.document.SuggesterDocumentSerializer.SuggesterDocumentV2", instance, 5);
            serialDescriptor.addElement("song", false);
            serialDescriptor.addElement("triggerSet", false);
            serialDescriptor.addElement("instrument", false);
            // The true flag marks arpeggiation as optional, which lets the constructor fall back
            // to the default and lets serialize leave it out.
            serialDescriptor.addElement("arpeggiation", true);
            serialDescriptor.addElement("midiTriggerModeEnabled", false);
            descriptor = serialDescriptor;
         }

         private $serializer() {
         }

         @Override
         public KSerializer<?>[] childSerializers() {
            // Index 3 now uses the Arpeggiation serializer instead of a boolean serializer.
            return new KSerializer[]{Song.$serializer.INSTANCE, TriggerSet.$serializer.INSTANCE, Instrument.Companion.serializer(), Arpeggiation.$serializer.INSTANCE, BooleanSerializer.INSTANCE};
         }

         @Override
         public SerialDescriptor getDescriptor() {
            return descriptor;
         }

         @Override
         public SuggesterDocumentSerializer.SuggesterDocumentV2 deserialize(Decoder decoder) {
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            input.decodeSequentially();
            Object song = null;
            boolean reading = true;
            Object triggerSet = null;
            Object instrument = null;
            // Stays null when the key is absent; the constructor then stores the default rather
            // than this null.
            Object arpeggiation = null;
            int seenMask = 0;
            boolean midiTriggerModeEnabled = false;

            while(reading) {
               int index = input.decodeElementIndex(descriptor);
               if (index != -1) {
                  if (index != 0) {
                     if (index != 1) {
                        if (index != 2) {
                           if (index != 3) {
                              if (index != 4) {
                                 // Unknown indices abort decoding, which also causes the V2
                                 // attempt in the outer deserialize to fail.
                                 throw new UnknownFieldException(index);
                              }

                              midiTriggerModeEnabled = input.decodeBooleanElement(descriptor, 4);
                              seenMask |= 16;
                           } else {
                              arpeggiation = input.decodeSerializableElement(descriptor, 3, Arpeggiation.$serializer.INSTANCE, arpeggiation);
                              seenMask |= 8;
                           }
                        } else {
                           instrument = input.decodeSerializableElement(descriptor, 2, Instrument.Companion.serializer(), instrument);
                           seenMask |= 4;
                        }
                     } else {
                        triggerSet = input.decodeSerializableElement(descriptor, 1, TriggerSet.$serializer.INSTANCE, triggerSet);
                        seenMask |= 2;
                     }
                  } else {
                     song = input.decodeSerializableElement(descriptor, 0, Song.$serializer.INSTANCE, song);
                     seenMask |= 1;
                  }
               } else {
                  reading = false;
               }
            }

            input.endStructure(descriptor);
            // Validation and defaulting happen in the constructor, not in this loop.
            return new SuggesterDocumentSerializer.SuggesterDocumentV2(seenMask, (Song)song, (TriggerSet)triggerSet, (Instrument)instrument, (Arpeggiation)arpeggiation, midiTriggerModeEnabled);
         }

         @Override
         public void serialize(Encoder encoder, SuggesterDocumentSerializer.SuggesterDocumentV2 value) {
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            SuggesterDocumentSerializer.SuggesterDocumentV2.Companion companion = SuggesterDocumentSerializer.SuggesterDocumentV2.Companion;
            output.encodeSerializableElement(descriptor, 0, Song.$serializer.INSTANCE, value.song);
            output.encodeSerializableElement(descriptor, 1, TriggerSet.$serializer.INSTANCE, value.triggerSet);
            output.encodeSerializableElement(descriptor, 2, Instrument.Companion.serializer(), value.instrument);
            // The optional arpeggiation is written only when requested or when it differs from the default.
            boolean writeArpeggiation = false;
            // shouldEncodeElementDefault asks the encoder configuration whether default values
            // should be written. If it answers false, arpeggiation is still written whenever it
            // differs from defaultInstance.
            if (!output.shouldEncodeElementDefault(descriptor, 3)) {
               if (!Intrinsics.areEqual(value.arpeggiation, Arpeggiation.defaultInstance)) {
                  writeArpeggiation = true;
               }
            } else {
               writeArpeggiation = true;
            }

            if (writeArpeggiation) {
               output.encodeSerializableElement(descriptor, 3, Arpeggiation.$serializer.INSTANCE, value.arpeggiation);
            }

            // The MIDI flag is required, so it is written even when arpeggiation is skipped.
            output.encodeBooleanElement(descriptor, 4, value.midiTriggerModeEnabled);
            output.endStructure(descriptor);
         }

         @Override
         public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
         }
      }

      public static final class Companion {
         /**
          * Returns the single V2 serializer instance.
          */
         public final KSerializer<SuggesterDocumentSerializer.SuggesterDocumentV2> serializer() {
            return SuggesterDocumentSerializer.SuggesterDocumentV2.$serializer.INSTANCE;
         }
      }
   }

   /**
    * Current layout: every field is required, and the explicit version must equal 3. This is the
    * only layout serialize produces.
    */
   @Serializable
   public static final class SuggesterDocumentV3 {
      public static final SuggesterDocumentSerializer.SuggesterDocumentV3.Companion Companion = new SuggesterDocumentSerializer.SuggesterDocumentV3.Companion();
      public final Arpeggiation arpeggiation;
      public final Instrument instrument;
      public final boolean midiTriggerModeEnabled;
      public final Song song;
      public final TriggerSet triggerSet;
      /**
       * Format marker. Only 3 is accepted on read, and the document constructor always sets it to
       * 3.
       */
      public final int version;

      /**
       * Builds a V3 view of an in-memory document for writing. It performs no mask or version
       * check, because the version is fixed below.
       */
      public SuggesterDocumentV3(SuggesterDocument doc) {
         Song song = doc.song;
         TriggerSet triggerSet = doc.triggerSet;
         Instrument instrument = doc.instrument;
         Arpeggiation arpeggiation = doc.arpeggiation;
         // The document's enabled flag is stored as midiTriggerModeEnabled, which becomes the JSON
         // key of that name.
         boolean midiTriggerModeEnabled = doc.enabled;
         this.song = song;
         this.triggerSet = triggerSet;
         this.instrument = instrument;
         this.arpeggiation = arpeggiation;
         this.midiTriggerModeEnabled = midiTriggerModeEnabled;
         this.version = 3;
      }

      /**
       * Decoding constructor. seenMask must contain all six bits, 1 through 32 (sum 63), and the
       * version must be 3.
       */
      public SuggesterDocumentV3(int seenMask, Song song, TriggerSet triggerSet, Instrument instrument, Arpeggiation arpeggiation, boolean midiTriggerModeEnabled, int version) {
         // All six fields are required.
         if (63 != (seenMask & 63)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 63, $serializer.INSTANCE.getDescriptor());
            throw null;
         }

         this.song = song;
         this.triggerSet = triggerSet;
         this.instrument = instrument;
         this.arpeggiation = arpeggiation;
         this.midiTriggerModeEnabled = midiTriggerModeEnabled;
         this.version = version;
         boolean supportedVersion;
         // Only version 3 passes. A file with every field present but version 4 fails here, and
         // then the V2 and V1 attempts are made on the same JSON.
         if (version == 3) {
            supportedVersion = true;
         } else {
            supportedVersion = false;
         }

         if (!supportedVersion) {
            // Throws IllegalArgumentException, which the outer deserialize catches like any other
            // decoding failure.
            String message = "Failed requirement.".toString();
            throw new IllegalArgumentException(message);
         }
      }

      @Override
      public final String toString() {
         StringBuilder builder = new StringBuilder("SuggesterDocumentV3(song=");
         builder.append(this.song);
         builder.append(", triggerSet=");
         builder.append(this.triggerSet);
         builder.append(", instrument=");
         builder.append(this.instrument);
         builder.append(", arpeggiation=");
         builder.append(this.arpeggiation);
         builder.append(", midiTriggerModeEnabled=");
         builder.append(this.midiTriggerModeEnabled);
         builder.append(", version=");
         builder.append(this.version);
         builder.append(')');
         return builder.toString();
      }

      @Override
      public final boolean equals(Object other) {
         if (this == other) {
            return true;
         }
         if (!(other instanceof SuggesterDocumentSerializer.SuggesterDocumentV3)) {
            return false;
         }
         SuggesterDocumentSerializer.SuggesterDocumentV3 that = (SuggesterDocumentSerializer.SuggesterDocumentV3)other;
         if (!Intrinsics.areEqual(this.song, that.song)) {
            return false;
         }
         if (!Intrinsics.areEqual(this.triggerSet, that.triggerSet)) {
            return false;
         }
         // Instrument uses a reference comparison, as in the other layouts.
         if (this.instrument != that.instrument) {
            return false;
         }
         if (!Intrinsics.areEqual(this.arpeggiation, that.arpeggiation)) {
            return false;
         }
         if (this.midiTriggerModeEnabled != that.midiTriggerModeEnabled) {
            return false;
         }
         return this.version == that.version;
      }

      @Override
      public final int hashCode() {
         // Extends the V2 combination with a final multiply by 31 and then adds version, so
         // documents that differ only in version hash differently.
         int result = this.song.hashCode() * 31;
         result = (this.triggerSet.hashCode() + result) * 31;
         result = (this.instrument.hashCode() + result) * 31;
         result = (this.arpeggiation.hashCode() + result) * 31;
         return (result + (this.midiTriggerModeEnabled ? 1 : 0)) * 31 + this.version;
      }

      public static final class $serializer implements GeneratedSerializer<SuggesterDocumentSerializer.SuggesterDocumentV3> {
         public static final SuggesterDocumentSerializer.SuggesterDocumentV3.$serializer INSTANCE;
         public static final SerialDescriptor descriptor;

         static {
            SuggesterDocumentSerializer.SuggesterDocumentV3.$serializer instance = new SuggesterDocumentSerializer.SuggesterDocumentV3.$serializer();
            INSTANCE = instance;
            // Six elements; version is index 5 and maps to bit 32.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.seldavel.suggester.document.SuggesterDocumentSerializer.SuggesterDocumentV3", instance, 6);
            serialDescriptor.addElement("song", false);
            serialDescriptor.addElement("triggerSet", false);
            serialDescriptor.addElement("instrument", false);
            // Unlike V2, arpeggiation is marked non-optional here, so V3 JSON must always contain
            // it.
            serialDescriptor.addElement("arpeggiation", false);
            serialDescriptor.addElement("midiTriggerModeEnabled", false);
            serialDescriptor.addElement("version", false);
            descriptor = serialDescriptor;
         }

         private $serializer() {
         }

         @Override
         public KSerializer<?>[] childSerializers() {
            // Adds IntSerializer for the version at index 5.
            return new KSerializer[]{Song.$serializer.INSTANCE, TriggerSet.$serializer.INSTANCE, Instrument.Companion.serializer(), Arpeggiation.$serializer.INSTANCE, BooleanSerializer.INSTANCE, IntSerializer.INSTANCE};
         }

         @Override
         public SerialDescriptor getDescriptor() {
            return descriptor;
         }

         @Override
         public SuggesterDocumentSerializer.SuggesterDocumentV3 deserialize(Decoder decoder) {
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            input.decodeSequentially();
            boolean reading = true;
            Object arpeggiation = null;
            int seenMask = 0;
            boolean midiTriggerModeEnabled = false;
            // Starts at 0; if the key is absent, the mask check fails before this 0 reaches the
            // version check.
            int version = 0;
            Object instrument = null;
            Object triggerSet = null;
            Object song = null;

            while(reading) {
               int index = input.decodeElementIndex(descriptor);
               // Case -1 ends the object; cases 0 to 5 each decode one element and set its bit.
               switch(index) {
               case -1:
                  reading = false;
                  break;
               case 0:
                  song = input.decodeSerializableElement(descriptor, 0, Song.$serializer.INSTANCE, song);
                  seenMask |= 1;
                  break;
               case 1:
                  triggerSet = input.decodeSerializableElement(descriptor, 1, TriggerSet.$serializer.INSTANCE, triggerSet);
                  seenMask |= 2;
                  break;
               case 2:
                  instrument = input.decodeSerializableElement(descriptor, 2, Instrument.Companion.serializer(), instrument);
                  seenMask |= 4;
                  break;
               case 3:
                  arpeggiation = input.decodeSerializableElement(descriptor, 3, Arpeggiation.$serializer.INSTANCE, arpeggiation);
                  seenMask |= 8;
                  break;
               case 4:
                  midiTriggerModeEnabled = input.decodeBooleanElement(descriptor, 4);
                  seenMask |= 16;
                  break;
               case 5:
                  version = input.decodeIntElement(descriptor, 5);
                  seenMask |= 32;
                  break;
               default:
                  // Keys outside the six known elements abort V3 decoding.
                  throw new UnknownFieldException(index);
               }
            }

            input.endStructure(descriptor);
            // The constructor enforces both the full mask and version 3.
            return new SuggesterDocumentSerializer.SuggesterDocumentV3(seenMask, (Song)song, (TriggerSet)triggerSet, (Instrument)instrument, (Arpeggiation)arpeggiation, midiTriggerModeEnabled, version);
         }

         @Override
         public void serialize(Encoder encoder, SuggesterDocumentSerializer.SuggesterDocumentV3 value) {
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            SuggesterDocumentSerializer.SuggesterDocumentV3.Companion companion = SuggesterDocumentSerializer.SuggesterDocumentV3.Companion;
            output.encodeSerializableElement(descriptor, 0, Song.$serializer.INSTANCE, value.song);
            output.encodeSerializableElement(descriptor, 1, TriggerSet.$serializer.INSTANCE, value.triggerSet);
            output.encodeSerializableElement(descriptor, 2, Instrument.Companion.serializer(), value.instrument);
            // Arpeggiation is written even when it equals the default, unlike V2.
            output.encodeSerializableElement(descriptor, 3, Arpeggiation.$serializer.INSTANCE, value.arpeggiation);
            output.encodeBooleanElement(descriptor, 4, value.midiTriggerModeEnabled);
            // The stored version comes from the field, which the document constructor set to 3.
            output.encodeIntElement(descriptor, 5, value.version);
            output.endStructure(descriptor);
         }

         @Override
         public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
         }
      }

      public static final class Companion {
         /**
          * Returns the single V3 serializer instance, which is used by getDescriptor and
          * serialize.
          */
         public final KSerializer<SuggesterDocumentSerializer.SuggesterDocumentV3> serializer() {
            return SuggesterDocumentSerializer.SuggesterDocumentV3.$serializer.INSTANCE;
         }
      }
   }
}
