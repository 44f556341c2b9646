/*
 * Reads and writes SuggesterProDocument as JSON through two fixed six-field layouts. Writing
 * always uses V2: the document is copied into SuggesterProDocumentV2, whose serializer emits it,
 * and V2's descriptor is the one advertised. Reading buffers the whole JSON element, tries V2, and
 * on any exception decodes the same element as V1; the layouts differ only in the third field's
 * name, defaultArpeggiation versus arpeggiation. Each layout's $serializer reads elements by index
 * into locals while setting one mask bit per element, and the layout's constructor throws unless
 * all six bits are set.
 */
package com.seldavel.suggester.documentpro;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import com.seldavel.music2.Instrument;
import com.seldavel.music2.phrase.Arpeggiation;
import com.seldavel.music2.song.Song;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.SerializersKt;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonDecoder;
import kotlinx.serialization.json.JsonElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Has no state of its own; every call goes to the INSTANCE serializers of V2 or V1, so one
 * instance can handle any number of documents.
 */
public final class SuggesterProDocumentSerializer implements KSerializer<SuggesterProDocument> {

    /**
     * Advertises V2's descriptor, so anything that inspects the shape sees the six V2 element
     * names; V1's arpeggiation name never appears here.
     */
    @NotNull
    @Override
    public final SerialDescriptor getDescriptor() {
        return SuggesterProDocumentV2.Companion.serializer().getDescriptor();
    }

    /**
     * Always writes the V2 shape: the document's six fields are copied into a
     * SuggesterProDocumentV2, which shares the same Song and Arpeggiation objects, and that
     * layout's serializer emits them in index order.
     */
    @Override
    public final void serialize(@NotNull Encoder encoder, @NotNull SuggesterProDocument doc) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(doc, "value");
        SuggesterProDocumentV2.Companion.serializer().serialize(encoder, new SuggesterProDocumentV2(doc));
    }

    /**
     * Works only on JSON input: the decoder is cast to JsonDecoder, and any other decoder makes
     * that cast throw ClassCastException before anything is read.
     */
    @Override
    public final @NotNull SuggesterProDocument deserialize(@NotNull Decoder decoder) {
        SuggesterProDocument document;
        Intrinsics.checkNotNullParameter(decoder, "decoder");

        // The element is read once into memory so that it can be decoded a second time if the
        // first layout fails; the outer decoder is not read from again.
        JsonElement jsonElement = ((JsonDecoder) decoder).decodeJsonElement();
        // Try the current layout first, then fall back to the older one.
        try {
            Json json = Json.Default;
            // Decodes with Json.Default and its serializers module, not with the configuration of
            // the Json that drove the outer decoder. A V1 document fails here because its third
            // field is named arpeggiation, not defaultArpeggiation.
            SuggesterProDocumentV2 v2 = (SuggesterProDocumentV2) json.decodeFromJsonElement(SerializersKt.serializer(json.getSerializersModule(), Reflection.typeOf(SuggesterProDocumentV2.class)), jsonElement);
            document = new SuggesterProDocument(v2.song, v2.instrument, v2.defaultArpeggiation, v2.looping, v2.instrumentSound, v2.metronomeSound);
        } catch (Exception e) {
            // Any exception from the V2 attempt leads here. A failure of this V1 decode is not
            // caught and leaves the method, so input matching neither layout surfaces V1's error.
            Json json2 = Json.Default;
            SuggesterProDocumentV1 v1 = (SuggesterProDocumentV1) json2.decodeFromJsonElement(SerializersKt.serializer(json2.getSerializersModule(), Reflection.typeOf(SuggesterProDocumentV1.class)), jsonElement);
            // The V1 arpeggiation value becomes the document's defaultArpeggiation; the other five
            // fields map one to one.
            document = new SuggesterProDocument(v1.song, v1.instrument, v1.arpeggiation, v1.looping, v1.instrumentSound, v1.metronomeSound);
        }
        return document;
    }

    /**
     * Older stored layout whose third field is named arpeggiation; in this serializer it is only
     * decoded, never written.
     */
    @Serializable
    public static final class SuggesterProDocumentV1 {
        public static final Companion Companion = new Companion();
        @NotNull
        public final Song song;
        @Nullable
        public final Instrument instrument;
        @NotNull
        public final Arpeggiation arpeggiation;
        public final boolean looping;
        public final boolean instrumentSound;
        public final boolean metronomeSound;

        /**
         * seen is the mask built by deserialize, with bit value 1 << i set once element i has been
         * read. All six low bits are required: if instrument was absent, seen is 1 + 4 + 8 + 16 +
         * 32 = 61, 61 & 63 = 61, and the exception is thrown. Bits above the sixth are masked off
         * and ignored.
         */
        public SuggesterProDocumentV1(int seen, @NotNull Song song, @Nullable Instrument instrument, @NotNull Arpeggiation arpeggiation, boolean looping, boolean instrumentSound, boolean metronomeSound) {
            // All six fields are required.
            if (0x3f != (seen & 0x3f)) {
                // Passes both the actual mask and the expected 63 with the descriptor, so the
                // exception can name exactly which elements were missing.
                PluginExceptionsKt.throwMissingFieldException(seen, 63, $serializer.INSTANCE.getDescriptor());
                throw null;
            }
            this.song = song;
            this.instrument = instrument;
            this.arpeggiation = arpeggiation;
            this.looping = looping;
            this.instrumentSound = instrumentSound;
            this.metronomeSound = metronomeSound;
        }

        @NotNull
        @Override
        public final String toString() {
            return "SuggesterProDocumentV1(song=" + this.song + ", instrument=" + this.instrument + ", arpeggiation=" + this.arpeggiation + ", looping=" + this.looping + ", instrumentSound=" + this.instrumentSound + ", metronomeSound=" + this.metronomeSound + ')';
        }

        @Override
        public final boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof SuggesterProDocumentV1)) {
                return false;
            }
            SuggesterProDocumentV1 v1 = (SuggesterProDocumentV1) other;
            // Compares the same six fields as SuggesterProDocument, with instrument by identity; a
            // V1 can only equal another V1.
            if (!Intrinsics.areEqual(this.song, v1.song)) {
                return false;
            }
            if (this.instrument != v1.instrument) {
                return false;
            }
            if (!Intrinsics.areEqual(this.arpeggiation, v1.arpeggiation)) {
                return false;
            }
            if (this.looping != v1.looping) {
                return false;
            }
            if (this.instrumentSound != v1.instrumentSound) {
                return false;
            }
            return (this.metronomeSound ? 1 : 0) == (v1.metronomeSound ? 1 : 0);
        }

        @Override
        public final int hashCode() {
            // Same 31-multiplier chain as SuggesterProDocument.hashCode, so a V1 and a document
            // with matching fields get the same hash even though they are never equal.
            int hash = (this.song.hashCode() * 31) + (this.instrument == null ? 0 : this.instrument.hashCode());
            int hash2 = ((hash * 31) + this.arpeggiation.hashCode()) * 31;
            boolean isLooping = this.looping;
            int loopingBit = isLooping ? 1 : 0;
            int hash3 = ((hash2 + loopingBit) * 31) + (this.instrumentSound ? 1 : 0);
            return (hash3 * 31) + (this.metronomeSound ? 1 : 0);
        }

        public static final class Companion {
            public final KSerializer<SuggesterProDocumentV1> serializer() {
                return $serializer.INSTANCE;
            }
        }

        /**
         * Reached only through INSTANCE, since the constructor is private. Every call reuses the
         * descriptor that the static block builds once.
         */
        public static final class $serializer implements GeneratedSerializer<SuggesterProDocumentV1> {
            public static final $serializer INSTANCE = new $serializer();
            public static final SerialDescriptor descriptor;

            private $serializer() {}

            @Override
            public KSerializer<?>[] childSerializers() {
                // One serializer per element, in descriptor index order 0 to 5; the instrument
                // slot is wrapped as nullable so that an explicit null is accepted.
                return new KSerializer[]{Song.$serializer.INSTANCE, BuiltinSerializersKt.getNullable(Instrument.Companion.serializer()), Arpeggiation.$serializer.INSTANCE, BooleanSerializer.INSTANCE, BooleanSerializer.INSTANCE, BooleanSerializer.INSTANCE};
            }

            @NotNull
            @Override
            public KSerializer<?>[] typeParametersSerializers() {
                return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
            }

            static {
                // The insertion order of the elements fixes the indices that deserialize and
                // serialize use. Each element is added as not optional, and the constructor's mask
                // check enforces that each one, instrument included, appears in the input, even if
                // only as null.
                PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.seldavel.suggester.documentpro.SuggesterProDocumentSerializer.SuggesterProDocumentV1", INSTANCE, 6);
                pluginGeneratedSerialDescriptor.addElement("song", false);
                pluginGeneratedSerialDescriptor.addElement("instrument", false);
                // This name is the only one that differs from V2's descriptor, and that difference
                // is what makes the V2 attempt reject V1 input.
                pluginGeneratedSerialDescriptor.addElement("arpeggiation", false);
                pluginGeneratedSerialDescriptor.addElement("looping", false);
                pluginGeneratedSerialDescriptor.addElement("instrumentSound", false);
                pluginGeneratedSerialDescriptor.addElement("metronomeSound", false);
                descriptor = pluginGeneratedSerialDescriptor;
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            @NotNull
            @Override
            public SuggesterProDocumentV1 deserialize(@NotNull Decoder decoder) {
                Intrinsics.checkNotNullParameter(decoder, "decoder");
                SerialDescriptor serialDescriptor = getDescriptor();
                CompositeDecoder beginStructure = decoder.beginStructure(serialDescriptor);
                beginStructure.decodeSequentially();
                // decoding keeps the loop running until the decoder reports the end of the object;
                // seenMask gains bit 1 << index for each element read.
                int decoding = 1;
                int seenMask = 0;
                boolean looping = false;
                boolean instrumentSound = false;
                boolean metronomeSound = false;
                // Placeholders only: a field that is never read leaves its bit clear and the
                // constructor then throws, so these nulls and falses never reach a built object
                // unless they were decoded.
                Song song = null;
                Instrument instrument = null;
                Arpeggiation arpeggiation = null;
                while (decoding != 0) {
                    // Elements arrive in whatever order the input lists them, and each returned
                    // index picks the slot to fill. A repeated key is decoded again, its new value
                    // overwrites the earlier one, and its bit stays set.
                    int decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor);
                    switch (decodeElementIndex) {
                        // -1 marks the end of the object and stops the loop.
                        case -1:
                            decoding = 0;
                            continue;
                        case 0:
                            song = beginStructure.decodeSerializableElement(serialDescriptor, 0, Song.$serializer.INSTANCE, song);
                            seenMask |= 1;
                            continue;
                        case 1:
                            // Accepts a null value; reading a null still sets bit value 2, so an
                            // explicit null counts as present.
                            instrument = beginStructure.decodeNullableSerializableElement(serialDescriptor, 1, Instrument.Companion.serializer(), instrument);
                            seenMask |= 2;
                            continue;
                        case 2:
                            arpeggiation = beginStructure.decodeSerializableElement(serialDescriptor, 2, Arpeggiation.$serializer.INSTANCE, arpeggiation);
                            seenMask |= 4;
                            continue;
                        case 3:
                            looping = beginStructure.decodeBooleanElement(serialDescriptor, 3);
                            seenMask |= 8;
                            continue;
                        case 4:
                            instrumentSound = beginStructure.decodeBooleanElement(serialDescriptor, 4);
                            seenMask |= 16;
                            continue;
                        case 5:
                            metronomeSound = beginStructure.decodeBooleanElement(serialDescriptor, 5);
                            seenMask |= 32;
                            continue;
                        default:
                            // Any index outside 0 to 5 aborts the decode with
                            // UnknownFieldException.
                            throw new UnknownFieldException(decodeElementIndex);
                    }
                }
                // The structure is closed before validation, so the whole object has been
                // consumed; the constructor then checks the mask.
                beginStructure.endStructure(serialDescriptor);
                return new SuggesterProDocumentV1(seenMask, song, instrument, arpeggiation, looping, instrumentSound, metronomeSound);
            }

            @Override
            public void serialize(@NotNull Encoder encoder, @NotNull SuggesterProDocumentV1 value) {
                Intrinsics.checkNotNullParameter(encoder, "encoder");
                Intrinsics.checkNotNullParameter(value, "value");
                SerialDescriptor serialDescriptor = getDescriptor();
                CompositeEncoder beginStructure = encoder.beginStructure(serialDescriptor);
                Companion companion = SuggesterProDocumentV1.Companion;
                Intrinsics.checkNotNullParameter(beginStructure, "output");
                Intrinsics.checkNotNullParameter(serialDescriptor, "serialDesc");
                // Writes all six elements in index order and skips none; instrument goes through
                // the nullable path because it may be null.
                beginStructure.encodeSerializableElement(serialDescriptor, 0, Song.$serializer.INSTANCE, value.song);
                beginStructure.encodeNullableSerializableElement(serialDescriptor, 1, Instrument.Companion.serializer(), value.instrument);
                beginStructure.encodeSerializableElement(serialDescriptor, 2, Arpeggiation.$serializer.INSTANCE, value.arpeggiation);
                beginStructure.encodeBooleanElement(serialDescriptor, 3, value.looping);
                beginStructure.encodeBooleanElement(serialDescriptor, 4, value.instrumentSound);
                beginStructure.encodeBooleanElement(serialDescriptor, 5, value.metronomeSound);
                beginStructure.endStructure(serialDescriptor);
            }
        }
    }

    @Serializable
    public static final class SuggesterProDocumentV2 {
        public static final Companion Companion = new Companion();
        @NotNull
        public final Song song;
        @Nullable
        public final Instrument instrument;
        @NotNull
        public final Arpeggiation defaultArpeggiation;
        public final boolean looping;
        public final boolean instrumentSound;
        public final boolean metronomeSound;

        /**
         * Same mask rule as V1. For example, seen = 59, with bit value 4 (defaultArpeggiation)
         * missing, gives 59 & 63 = 59, not 63, so the missing-field exception is thrown.
         */
        public SuggesterProDocumentV2(int seen, @NotNull Song song, @Nullable Instrument instrument, @NotNull Arpeggiation defaultArpeggiation, boolean looping, boolean instrumentSound, boolean metronomeSound) {
            // All six fields are required.
            if (0x3f != (seen & 0x3f)) {
                // Hands over the mask and the expected 63 with the descriptor, so the error can
                // list the missing V2 element names.
                PluginExceptionsKt.throwMissingFieldException(seen, 63, $serializer.INSTANCE.getDescriptor());
                throw null;
            }
            this.song = song;
            this.instrument = instrument;
            this.defaultArpeggiation = defaultArpeggiation;
            this.looping = looping;
            this.instrumentSound = instrumentSound;
            this.metronomeSound = metronomeSound;
        }

        @NotNull
        @Override
        public final String toString() {
            return "SuggesterProDocumentV2(song=" + this.song + ", instrument=" + this.instrument + ", defaultArpeggiation=" + this.defaultArpeggiation + ", looping=" + this.looping + ", instrumentSound=" + this.instrumentSound + ", metronomeSound=" + this.metronomeSound + ')';
        }

        @Override
        public final boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof SuggesterProDocumentV2)) {
                return false;
            }
            SuggesterProDocumentV2 v2 = (SuggesterProDocumentV2) other;
            if (!Intrinsics.areEqual(this.song, v2.song)) {
                return false;
            }
            if (this.instrument != v2.instrument) {
                return false;
            }
            if (!Intrinsics.areEqual(this.defaultArpeggiation, v2.defaultArpeggiation)) {
                return false;
            }
            if (this.looping != v2.looping) {
                return false;
            }
            if (this.instrumentSound != v2.instrumentSound) {
                return false;
            }
            return (this.metronomeSound ? 1 : 0) == (v2.metronomeSound ? 1 : 0);
        }

        @Override
        public final int hashCode() {
            int hash = (this.song.hashCode() * 31) + (this.instrument == null ? 0 : this.instrument.hashCode());
            int hash2 = ((hash * 31) + this.defaultArpeggiation.hashCode()) * 31;
            boolean isLooping = this.looping;
            int loopingBit = isLooping ? 1 : 0;
            int hash3 = ((hash2 + loopingBit) * 31) + (this.instrumentSound ? 1 : 0);
            return (hash3 * 31) + (this.metronomeSound ? 1 : 0);
        }

        /**
         * Used by the outer serialize to build the write-side copy. It needs no mask because a
         * document always holds all six fields.
         */
        public SuggesterProDocumentV2(@NotNull SuggesterProDocument doc) {
            Intrinsics.checkNotNullParameter(doc, "doc");
            Song song = doc.song;
            Instrument instrument = doc.instrument;
            Arpeggiation defaultArpeggiation = doc.defaultArpeggiation;
            boolean looping = doc.looping;
            boolean instrumentSound = doc.instrumentSound;
            boolean metronomeSound = doc.metronomeSound;
            // Repeats the null checks of SuggesterProDocument's constructor, so a null song or
            // defaultArpeggiation throws here before anything is encoded.
            Intrinsics.checkNotNullParameter(song, "song");
            Intrinsics.checkNotNullParameter(defaultArpeggiation, "defaultArpeggiation");
            this.song = song;
            this.instrument = instrument;
            this.defaultArpeggiation = defaultArpeggiation;
            this.looping = looping;
            this.instrumentSound = instrumentSound;
            this.metronomeSound = metronomeSound;
        }

        public static final class Companion {
            public final KSerializer<SuggesterProDocumentV2> serializer() {
                return $serializer.INSTANCE;
            }
        }

        /**
         * Same structure as V1's $serializer, except that element 2 is named defaultArpeggiation
         * and fills that field.
         */
        public static final class $serializer implements GeneratedSerializer<SuggesterProDocumentV2> {
            public static final $serializer INSTANCE = new $serializer();
            public static final SerialDescriptor descriptor;

            private $serializer() {}

            @Override
            public KSerializer<?>[] childSerializers() {
                return new KSerializer[]{Song.$serializer.INSTANCE, BuiltinSerializersKt.getNullable(Instrument.Companion.serializer()), Arpeggiation.$serializer.INSTANCE, BooleanSerializer.INSTANCE, BooleanSerializer.INSTANCE, BooleanSerializer.INSTANCE};
            }

            @NotNull
            @Override
            public KSerializer<?>[] typeParametersSerializers() {
                return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
            }

            static {
                // This descriptor is returned both here and by the outer serializer's
                // getDescriptor, so its names and order define the JSON that is written.
                PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.seldavel.suggester.documentpro.SuggesterProDocumentSerializer.SuggesterProDocumentV2", INSTANCE, 6);
                pluginGeneratedSerialDescriptor.addElement("song", false);
                pluginGeneratedSerialDescriptor.addElement("instrument", false);
                pluginGeneratedSerialDescriptor.addElement("defaultArpeggiation", false);
                pluginGeneratedSerialDescriptor.addElement("looping", false);
                pluginGeneratedSerialDescriptor.addElement("instrumentSound", false);
                pluginGeneratedSerialDescriptor.addElement("metronomeSound", false);
                descriptor = pluginGeneratedSerialDescriptor;
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            @NotNull
            @Override
            public SuggesterProDocumentV2 deserialize(@NotNull Decoder decoder) {
                Intrinsics.checkNotNullParameter(decoder, "decoder");
                SerialDescriptor serialDescriptor = getDescriptor();
                CompositeDecoder beginStructure = decoder.beginStructure(serialDescriptor);
                beginStructure.decodeSequentially();
                int decoding = 1;
                int seenMask = 0;
                boolean looping = false;
                boolean instrumentSound = false;
                boolean metronomeSound = false;
                Song song = null;
                Instrument instrument = null;
                Arpeggiation defaultArpeggiation = null;
                while (decoding != 0) {
                    // Same index-driven loop as V1's: each element read adds bit 1 << index, -1
                    // ends the loop, and any other index throws.
                    int decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor);
                    switch (decodeElementIndex) {
                        case -1:
                            decoding = 0;
                            continue;
                        case 0:
                            song = beginStructure.decodeSerializableElement(serialDescriptor, 0, Song.$serializer.INSTANCE, song);
                            seenMask |= 1;
                            continue;
                        case 1:
                            instrument = beginStructure.decodeNullableSerializableElement(serialDescriptor, 1, Instrument.Companion.serializer(), instrument);
                            seenMask |= 2;
                            continue;
                        case 2:
                            defaultArpeggiation = beginStructure.decodeSerializableElement(serialDescriptor, 2, Arpeggiation.$serializer.INSTANCE, defaultArpeggiation);
                            seenMask |= 4;
                            continue;
                        case 3:
                            looping = beginStructure.decodeBooleanElement(serialDescriptor, 3);
                            seenMask |= 8;
                            continue;
                        case 4:
                            instrumentSound = beginStructure.decodeBooleanElement(serialDescriptor, 4);
                            seenMask |= 16;
                            continue;
                        case 5:
                            metronomeSound = beginStructure.decodeBooleanElement(serialDescriptor, 5);
                            seenMask |= 32;
                            continue;
                        default:
                            throw new UnknownFieldException(decodeElementIndex);
                    }
                }
                beginStructure.endStructure(serialDescriptor);
                // The constructor rejects the result unless all six bits are set.
                return new SuggesterProDocumentV2(seenMask, song, instrument, defaultArpeggiation, looping, instrumentSound, metronomeSound);
            }

            @Override
            public void serialize(@NotNull Encoder encoder, @NotNull SuggesterProDocumentV2 value) {
                Intrinsics.checkNotNullParameter(encoder, "encoder");
                Intrinsics.checkNotNullParameter(value, "value");
                SerialDescriptor serialDescriptor = getDescriptor();
                CompositeEncoder beginStructure = encoder.beginStructure(serialDescriptor);
                Companion companion = SuggesterProDocumentV2.Companion;
                Intrinsics.checkNotNullParameter(beginStructure, "output");
                Intrinsics.checkNotNullParameter(serialDescriptor, "serialDesc");
                // The only writer of stored documents: six elements in index order, under the
                // element names that the descriptor above defines.
                beginStructure.encodeSerializableElement(serialDescriptor, 0, Song.$serializer.INSTANCE, value.song);
                beginStructure.encodeNullableSerializableElement(serialDescriptor, 1, Instrument.Companion.serializer(), value.instrument);
                beginStructure.encodeSerializableElement(serialDescriptor, 2, Arpeggiation.$serializer.INSTANCE, value.defaultArpeggiation);
                beginStructure.encodeBooleanElement(serialDescriptor, 3, value.looping);
                beginStructure.encodeBooleanElement(serialDescriptor, 4, value.instrumentSound);
                beginStructure.encodeBooleanElement(serialDescriptor, 5, value.metronomeSound);
                beginStructure.endStructure(serialDescriptor);
            }
        }
    }
}
