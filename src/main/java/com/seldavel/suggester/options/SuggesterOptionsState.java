/*
 * Holds the suggester's notation, chord, playback, quantization and MIDI option values and serves
 * them through NotationOptions, ChordOptions and Settings getters. The nested $serializer builds
 * instances: deserialize walks the encoded elements, sets one bit per element index it sees, and
 * hands that mask to the constructor. The constructor refuses to build unless all twenty required
 * elements arrived, and it defaults the two optional flags to false. serialize writes the same
 * twenty-two elements in descriptor order, turning the int octave shifts back into OctaveShift
 * objects. equals, hashCode and toString cover every field so that states compare by value.
 */
package com.seldavel.suggester.options;

import a1.i_2;

import app.notation.NotationSystem;
import app.midi.MidiChannel;
import app.palette.Settings;
import app.metronome.Quantization;

import com.seldavel.music2.Duration;
import com.seldavel.music2.OctaveShift;
import com.seldavel.player2.midi.MIDIEndpointUniqueID;

import alvivio.ChordOptions;

import java.util.Objects;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import m9.k_2;
import m9.o;

import p9.h_2;
import p9.j0_2;
import p9.k1_2;
import p9.w1_2;

import notation2.NotationOptions;

/**
 * Seven fields are mutable: simplifyAccidentals, notationSystem, languageCode,
 * hideInconvenientEnharmonicScales, extendTriads, haveBass and showScaleDegreeWhenPickingNote. The
 * rest are final. Because equals and hashCode read the mutable ones too, changing one after the
 * state is used as a hash key changes its hash.
 */
@k_2
public final class SuggesterOptionsState implements NotationOptions, ChordOptions, Settings {
    public boolean simplifyAccidentals;
    public NotationSystem notationSystem;
    /**
     * languageCode is the only object field that both equals and hashCode allow to be null;
     * hashCode dereferences every other object field directly.
     */
    public String languageCode;
    public boolean hideInconvenientEnharmonicScales;
    public boolean extendTriads;
    public final Duration defaultNoteDuration;
    public final Duration previewNoteDuration;
    /**
     * Octave shifts are kept as the int inside OctaveShift. The constructor unwraps them, equals
     * and hashCode use the ints directly, toString formats them with OctaveShift.describe, and
     * serialize wraps them again.
     */
    public final int midiExportOctaveShift;
    public final Quantization previewQuantization;
    public final Quantization songQuantization;
    public final boolean playsInTheBackground;
    public boolean haveBass;
    public final int audioOutputOctaveShift;
    public final MidiChannel midiOutputChannel;
    public final int midiOutputOctaveShift;
    public final MidiChannel midiInputChannel;
    public final boolean midiInputEnabled;
    public final MIDIEndpointUniqueID midiInputSourceUniqueID;
    public final boolean midiOutputEnabled;
    public final MIDIEndpointUniqueID midiOutputDestinationUniqueID;
    /**
     * tutorialCompleted and showScaleDegreeWhenPickingNote are the two optional elements, indices
     * 20 and 21, and they are false when absent from the encoded form.
     */
    public final boolean tutorialCompleted;
    public boolean showScaleDegreeWhenPickingNote;

    /**
     * seenMask has bit i set when descriptor element i was read. The other parameters hold the
     * values read, and unread ones keep the decoder's initial null or false.
     */
    public SuggesterOptionsState(
            int seenMask,
            boolean simplifyAccidentals,
            NotationSystem notationSystem,
            String languageCode,
            boolean hideInconvenientEnharmonicScales,
            Duration defaultNoteDuration,
            Duration previewNoteDuration,
            OctaveShift midiExportOctaveShift,
            Quantization previewQuantization,
            Quantization songQuantization,
            boolean playsInTheBackground,
            boolean extendTriads,
            boolean haveBass,
            OctaveShift audioOutputOctaveShift,
            MidiChannel midiOutputChannel,
            OctaveShift midiOutputOctaveShift,
            MidiChannel midiInputChannel,
            boolean midiInputEnabled,
            MIDIEndpointUniqueID midiInputSourceUniqueID,
            boolean midiOutputEnabled,
            MIDIEndpointUniqueID midiOutputDestinationUniqueID,
            boolean tutorialCompleted,
            boolean showScaleDegreeWhenPickingNote
    ) {
        // The first 20 fields are required.
        if (1048575 != (seenMask & 0xfffff)) {
            // 1048575 is 0xFFFFF, the twenty low bits for elements 0 through 19. Example: if only
            // languageCode (element 2) was missing, seenMask & 0xfffff is 0xFFFFB, which differs,
            // so this branch runs and ends in a throw, and the object is never built.
            o4.a_2.i(seenMask, 1048575, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // The mask only proves that each required element was read; the values are copied as
        // given.
        this.simplifyAccidentals = simplifyAccidentals;
        this.notationSystem = notationSystem;
        this.languageCode = languageCode;
        this.hideInconvenientEnharmonicScales = hideInconvenientEnharmonicScales;
        this.defaultNoteDuration = defaultNoteDuration;
        this.previewNoteDuration = previewNoteDuration;
        // .value is read here, so a null OctaveShift argument throws NullPointerException; the
        // same holds for the other two octave-shift assignments.
        this.midiExportOctaveShift = midiExportOctaveShift.value;
        this.previewQuantization = previewQuantization;
        this.songQuantization = songQuantization;
        this.playsInTheBackground = playsInTheBackground;
        this.extendTriads = extendTriads;
        this.haveBass = haveBass;
        this.audioOutputOctaveShift = audioOutputOctaveShift.value;
        this.midiOutputChannel = midiOutputChannel;
        this.midiOutputOctaveShift = midiOutputOctaveShift.value;
        this.midiInputChannel = midiInputChannel;
        this.midiInputEnabled = midiInputEnabled;
        this.midiInputSourceUniqueID = midiInputSourceUniqueID;
        this.midiOutputEnabled = midiOutputEnabled;
        this.midiOutputDestinationUniqueID = midiOutputDestinationUniqueID;
        // Optional fields fall back to false when absent.
        if ((0x100000 & seenMask) == 0) {
            this.tutorialCompleted = false;
        } else {
            this.tutorialCompleted = tutorialCompleted;
        }
        // 0x200000 is 1 << 21 for element 21, just as 0x100000 above is 1 << 20 for element 20;
        // bits above 21 are not examined.
        if ((seenMask & 0x200000) == 0) {
            this.showScaleDegreeWhenPickingNote = false;
        } else {
            this.showScaleDegreeWhenPickingNote = showScaleDegreeWhenPickingNote;
        }
    }

    @Override
    public boolean isSimplifyAccidentals() {
        return this.simplifyAccidentals;
    }

    @Override
    public NotationSystem getNotationSystem() {
        return this.notationSystem;
    }

    /**
     * Exposes hideInconvenientEnharmonicScales under the interface's method name.
     */
    @Override
    public boolean isHidingEnharmonicScales() {
        return this.hideInconvenientEnharmonicScales;
    }

    /**
     * Exposes showScaleDegreeWhenPickingNote under the interface's method name; it is false when
     * the element was absent on decode.
     */
    @Override
    public boolean isShowingScaleDegrees() {
        return this.showScaleDegreeWhenPickingNote;
    }

    @Override
    public boolean getExtendTriads() {
        return this.extendTriads;
    }

    @Override
    public String getLanguageCode() {
        return this.languageCode;
    }

    @Override
    public boolean getHaveBass() {
        return this.haveBass;
    }

    /**
     * Compares all twenty-two fields in descriptor order and returns false at the first mismatch.
     * NotationSystem, Quantization and MidiChannel fields are compared by reference, and octave
     * shifts as ints. languageCode, the durations and the endpoint IDs go through Objects.equals,
     * so two nulls count as equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        // instanceof is false for null, so equals(null) returns false.
        if (!(other instanceof SuggesterOptionsState))
            return false;
        SuggesterOptionsState that = (SuggesterOptionsState) other;
        if (simplifyAccidentals != that.simplifyAccidentals)
            return false;
        if (notationSystem != that.notationSystem)
            return false;
        if (!Objects.equals(languageCode, that.languageCode))
            return false;
        if (hideInconvenientEnharmonicScales != that.hideInconvenientEnharmonicScales)
            return false;
        if (!Objects.equals(defaultNoteDuration, that.defaultNoteDuration))
            return false;
        if (!Objects.equals(previewNoteDuration, that.previewNoteDuration))
            return false;
        if (this.midiExportOctaveShift != that.midiExportOctaveShift)
            return false;
        if (previewQuantization != that.previewQuantization)
            return false;
        if (songQuantization != that.songQuantization)
            return false;
        if (playsInTheBackground != that.playsInTheBackground)
            return false;
        if (extendTriads != that.extendTriads)
            return false;
        if (haveBass != that.haveBass)
            return false;
        if (audioOutputOctaveShift != that.audioOutputOctaveShift)
            return false;
        if (this.midiOutputChannel != that.midiOutputChannel)
            return false;
        if (this.midiOutputOctaveShift != that.midiOutputOctaveShift)
            return false;
        if (this.midiInputChannel != that.midiInputChannel)
            return false;
        if (this.midiInputEnabled != that.midiInputEnabled)
            return false;
        if (!Objects.equals(null, null))
            return false;
        if (!Objects.equals(this.midiInputSourceUniqueID, that.midiInputSourceUniqueID))
            return false;
        if (midiOutputEnabled != that.midiOutputEnabled)
            return false;
        if (!Objects.equals(null, null))
            return false;
        if (!Objects.equals(this.midiOutputDestinationUniqueID, that.midiOutputDestinationUniqueID))
            return false;
        if (tutorialCompleted != that.tutorialCompleted)
            return false;
        return showScaleDegreeWhenPickingNote == that.showScaleDegreeWhenPickingNote;
    }

    /**
     * Folds each field in equals order as result = 31 * result + fieldHash, with booleans as 1 or
     * 0 and octave shifts as their int. Every field that equals compares is included, so equal
     * states hash alike. Example: with simplifyAccidentals true the start is 1, and the next step
     * gives 31 + notationSystem.hashCode().
     */
    @Override
    public int hashCode() {
        int result = simplifyAccidentals ? 1 : 0;
        result = 31 * result + notationSystem.hashCode();
        // A null languageCode contributes 0. The other object fields are dereferenced, so any one
        // of them being null throws NullPointerException here.
        result = 31 * result + (languageCode == null ? 0 : languageCode.hashCode());
        result = 31 * result + (hideInconvenientEnharmonicScales ? 1 : 0);
        result = 31 * result + defaultNoteDuration.hashCode();
        result = 31 * result + previewNoteDuration.hashCode();
        result = 31 * result + midiExportOctaveShift;
        result = 31 * result + previewQuantization.hashCode();
        result = 31 * result + songQuantization.hashCode();
        result = 31 * result + (playsInTheBackground ? 1 : 0);
        result = 31 * result + (extendTriads ? 1 : 0);
        result = 31 * result + (haveBass ? 1 : 0);
        result = 31 * result + audioOutputOctaveShift;
        result = 31 * result + midiOutputChannel.hashCode();
        result = 31 * result + midiOutputOctaveShift;
        result = 31 * result + midiInputChannel.hashCode();
        result = 31 * result + (midiInputEnabled ? 1 : 0);
        // The midi input source is always null and contributes 0.
        result = 31 * result + 0;
        result = 31 * result + midiInputSourceUniqueID.hashCode();
        result = 31 * result + (midiOutputEnabled ? 1 : 0);
        // The midi output destination is always null and contributes 0.
        result = 31 * result + 0;
        result = 31 * result + midiOutputDestinationUniqueID.hashCode();
        result = 31 * result + (tutorialCompleted ? 1 : 0);
        result = 31 * result + (showScaleDegreeWhenPickingNote ? 1 : 0);
        return result;
    }

    /**
     * Lists the fields in descriptor order, rendering octave shifts with OctaveShift.describe
     * rather than as raw ints.
     */
    @Override
    public String toString() {
        return "SuggesterOptionsState(simplifyAccidentals=" + simplifyAccidentals +
                ", notationSystem=" + notationSystem +
                ", languageCode=" + languageCode +
                ", hideInconvenientEnharmonicScales=" + hideInconvenientEnharmonicScales +
                ", defaultNoteDuration=" + defaultNoteDuration +
                ", previewNoteDuration=" + previewNoteDuration +
                ", midiExportOctaveShift=" + OctaveShift.describe(midiExportOctaveShift) +
                ", previewQuantization=" + previewQuantization +
                ", songQuantization=" + songQuantization +
                ", playsInTheBackground=" + playsInTheBackground +
                ", extendTriads=" + extendTriads +
                ", haveBass=" + haveBass +
                ", audioOutputOctaveShift=" + OctaveShift.describe(audioOutputOctaveShift) +
                ", midiOutputChannel=" + midiOutputChannel +
                ", midiOutputOctaveShift=" + OctaveShift.describe(midiOutputOctaveShift) +
                ", midiInputChannel=" + midiInputChannel +
                ", midiInputEnabled=" + midiInputEnabled +
                ", midiInputSource=" + null +
                ", midiInputSourceUniqueID=" + midiInputSourceUniqueID +
                ", midiOutputEnabled=" + midiOutputEnabled +
                ", midiOutputDestination=" + null +
                ", midiOutputDestinationUniqueID=" + midiOutputDestinationUniqueID +
                ", tutorialCompleted=" + tutorialCompleted +
                ", showScaleDegreeWhenPickingNote=" + showScaleDegreeWhenPickingNote +
                ')';
    }

    /**
     * Companion.serializer() hands out the $serializer singleton, the same object the constructor
     * uses for its descriptor.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final KSerializer<SuggesterOptionsState> serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * The order of the l calls in the static block fixes the element indices 0 to 21. serialize,
     * deserialize, childSerializers and the constructor's mask bits all rely on that same
     * numbering.
     */
    public static final class $serializer implements j0_2<SuggesterOptionsState> {
        public static final $serializer INSTANCE;

        public static final SerialDescriptor descriptor;

        static {
            // INSTANCE is set first, and the instance is passed to k1_2, which is told to expect
            // 22 elements. descriptor is assigned only after every element is registered.
            $serializer instance = new $serializer();
            INSTANCE = instance;
            k1_2 pluginDescriptor = new k1_2("com.seldavel.suggester.options.SuggesterOptionsState", instance, 22);
            pluginDescriptor.l("simplifyAccidentals", false);
            pluginDescriptor.l("notationSystem", false);
            pluginDescriptor.l("languageCode", false);
            pluginDescriptor.l("hideInconvenientEnharmonicScales", false);
            pluginDescriptor.l("defaultNoteDuration", false);
            pluginDescriptor.l("previewNoteDuration", false);
            pluginDescriptor.l("midiExportOctaveShift", false);
            pluginDescriptor.l("previewQuantization", false);
            pluginDescriptor.l("songQuantization", false);
            pluginDescriptor.l("playsInTheBackground", false);
            pluginDescriptor.l("extendTriads", false);
            pluginDescriptor.l("haveBass", false);
            pluginDescriptor.l("audioOutputOctaveShift", false);
            pluginDescriptor.l("midiOutputChannel", false);
            pluginDescriptor.l("midiOutputOctaveShift", false);
            pluginDescriptor.l("midiInputChannel", false);
            pluginDescriptor.l("midiInputEnabled", false);
            pluginDescriptor.l("midiInputSourceUniqueID", false);
            pluginDescriptor.l("midiOutputEnabled", false);
            pluginDescriptor.l("midiOutputDestinationUniqueID", false);
            // The true second argument marks elements 20 and 21, the ones the constructor may find
            // absent. All elements passing false are covered by the 0xFFFFF check.
            pluginDescriptor.l("tutorialCompleted", true);
            pluginDescriptor.l("showScaleDegreeWhenPickingNote", true);
            descriptor = pluginDescriptor;
        }

        /**
         * Writes elements 0 to 19 unconditionally in index order through the output returned by
         * encoder.a(desc). Booleans go through D0; other values go through J or H0 with a child
         * serializer.
         */
        @Override
        public void serialize(Encoder encoder, SuggesterOptionsState value) {
            SerialDescriptor desc = getDescriptor();
            o9.b_2 output = encoder.a(desc);
            output.D0(desc, 0, value.simplifyAccidentals);
            // The enum serializer is built from a serial name and values(). The same name string
            // appears in deserialize and childSerializers, so all three must change together.
            output.J(desc, 1, q2.b_2.y("com.seldavel.music2.note.NotationSystem", NotationSystem.values()), value.notationSystem);
            output.H0(desc, 2, w1_2.a, value.languageCode);
            output.D0(desc, 3, value.hideInconvenientEnharmonicScales);
            output.J(desc, 4, com.seldavel.music2.Duration.Companion.serializer(), value.defaultNoteDuration);
            output.J(desc, 5, com.seldavel.music2.Duration.Companion.serializer(), value.previewNoteDuration);
            // Rewraps the stored int in a new OctaveShift so that the OctaveShift serializer can
            // write it; elements 12 and 14 do the same.
            output.J(desc, 6,
                    com.seldavel.music2.OctaveShift.$serializer.INSTANCE,
                    new OctaveShift(value.midiExportOctaveShift));
            output.J(desc, 7, q2.b_2.y("com.seldavel.player2.Quantization", Quantization.values()),
                    value.previewQuantization);
            output.J(desc, 8, q2.b_2.y("com.seldavel.player2.Quantization", Quantization.values()),
                    value.songQuantization);
            output.D0(desc, 9, value.playsInTheBackground);
            output.D0(desc, 10, value.extendTriads);
            output.D0(desc, 11, value.haveBass);
            output.J(desc, 12,
                    com.seldavel.music2.OctaveShift.$serializer.INSTANCE,
                    new OctaveShift(value.audioOutputOctaveShift));
            output.J(desc, 13, q2.b_2.y("com.seldavel.music2.midi.MIDIChannel", MidiChannel.values()),
                    value.midiOutputChannel);
            output.J(desc, 14,
                    com.seldavel.music2.OctaveShift.$serializer.INSTANCE,
                    new OctaveShift(value.midiOutputOctaveShift));
            output.J(desc, 15, q2.b_2.y("com.seldavel.music2.midi.MIDIChannel", MidiChannel.values()),
                    value.midiInputChannel);
            output.D0(desc, 16, value.midiInputEnabled);
            output.J(desc, 17,
                    com.seldavel.player2.midi.MIDIEndpointUniqueID.Companion.serializer(),
                    value.midiInputSourceUniqueID);
            output.D0(desc, 18, value.midiOutputEnabled);
            output.J(desc, 19,
                    com.seldavel.player2.midi.MIDIEndpointUniqueID.Companion.serializer(),
                    value.midiOutputDestinationUniqueID);
            // An optional flag is written only when it is true or when output.B0(desc) returns
            // true. A skipped false reads back as false because the constructor finds its bit
            // unset.
            if (output.B0(desc) || value.tutorialCompleted) {
                output.D0(desc, 20, value.tutorialCompleted);
            }

            if (output.B0(desc) || value.showScaleDegreeWhenPickingNote) {
                output.D0(desc, 21, value.showScaleDegreeWhenPickingNote);
            }

            // Finishes the output obtained from encoder.a(desc) after the last element.
            output.c(desc);
        }

        /**
         * Reads elements in whatever order the input yields them, keeping each value in a local
         * and setting bit index in flags. It then passes everything to the constructor, which
         * checks the required bits.
         */
        @Override
        public SuggesterOptionsState deserialize(Decoder decoder) {
            SerialDescriptor desc = getDescriptor();
            o9.a_2 input = decoder.a_7(desc);
            input.G();

            // Locals start at null or false, so an element that is never read reaches the
            // constructor with that value and with its bit clear.
            boolean simplifyAccidentals = false;
            NotationSystem notationSystem = null;
            String languageCode = null;
            boolean hideInconvenientEnharmonicScales = false;
            Duration defaultNoteDuration = null;
            Duration previewNoteDuration = null;
            OctaveShift midiExportOctaveShift = null;
            Quantization previewQuantization = null;
            Quantization songQuantization = null;
            boolean playsInTheBackground = false;
            boolean extendTriads = false;
            boolean haveBass = false;
            OctaveShift audioOutputOctaveShift = null;
            MidiChannel midiOutputChannel = null;
            OctaveShift midiOutputOctaveShift = null;
            MidiChannel midiInputChannel = null;
            boolean midiInputEnabled = false;
            MIDIEndpointUniqueID midiInputSourceUniqueID = null;
            boolean midiOutputEnabled = false;
            MIDIEndpointUniqueID midiOutputDestinationUniqueID = null;
            boolean tutorialCompleted = false;
            boolean showScaleDegreeWhenPickingNote = false;
            int flags = 0;
            boolean loop = true;

            while (loop) {
                // The loop ends when E returns -1; any other value is handled as an element index.
                int index = input.E(desc);
                switch (index) {
                    case -1:
                        loop = false;
                        // continue skips the flag update below. In Java 1 << -1 equals 1 << 31,
                        // which would set the sign bit of flags.
                        continue;
                    case 0:
                        simplifyAccidentals = input.l(desc, 0);
                        break;
                    case 1:
                        // Object elements pass the value read so far as the last argument of X, so
                        // a repeated index sees the earlier value.
                        notationSystem = (NotationSystem) input.X(desc, 1,
                                q2.b_2.y("com.seldavel.music2.note.NotationSystem",
                                        NotationSystem.values()), notationSystem);
                        break;
                    case 2:
                        // languageCode alone is read with T instead of X, matching the H0 write in
                        // serialize and the i_2.t wrapper in childSerializers.
                        languageCode = (String) input.T(desc, 2, w1_2.a, languageCode);
                        break;
                    case 3:
                        hideInconvenientEnharmonicScales = input.l(desc, 3);
                        break;
                    case 4:
                        defaultNoteDuration = (Duration) input.X(desc, 4,
                                com.seldavel.music2.Duration.Companion.serializer(),
                                defaultNoteDuration);
                        break;
                    case 5:
                        previewNoteDuration =
                                (Duration) input.X(desc, 5,
                                        com.seldavel.music2.Duration.Companion.serializer(),
                                        previewNoteDuration);
                        break;
                    case 6:
                        midiExportOctaveShift =
                                (OctaveShift) input.X(desc, 6,
                                        com.seldavel.music2.OctaveShift.$serializer.INSTANCE,
                                        midiExportOctaveShift);
                        break;
                    case 7:
                        previewQuantization =
                                (Quantization) input.X(desc, 7,
                                        q2.b_2.y("com.seldavel.player2.Quantization",
                                                Quantization.values()),
                                        previewQuantization);
                        break;
                    case 8:
                        songQuantization =
                                (Quantization) input.X(desc, 8,
                                        q2.b_2.y("com.seldavel.player2.Quantization",
                                                Quantization.values()),
                                        songQuantization);
                        break;
                    case 9:
                        playsInTheBackground = input.l(desc, 9);
                        break;
                    case 10:
                        extendTriads = input.l(desc, 10);
                        break;
                    case 11:
                        haveBass = input.l(desc, 11);
                        break;
                    case 12:
                        audioOutputOctaveShift =
                                (OctaveShift) input.X(desc, 12,
                                        com.seldavel.music2.OctaveShift.$serializer.INSTANCE,
                                        audioOutputOctaveShift);
                        break;
                    case 13:
                        midiOutputChannel =
                                (MidiChannel) input.X(desc, 13,
                                        q2.b_2.y("com.seldavel.music2.midi.MIDIChannel",
                                                MidiChannel.values()), midiOutputChannel);
                        break;
                    case 14:
                        midiOutputOctaveShift =
                                (OctaveShift) input.X(desc, 14,
                                        com.seldavel.music2.OctaveShift.$serializer.INSTANCE,
                                        midiOutputOctaveShift);
                        break;
                    case 15:
                        midiInputChannel = (MidiChannel) input.X(desc, 15,
                                q2.b_2.y("com.seldavel.music2.midi.MIDIChannel",
                                        MidiChannel.values()), midiInputChannel);
                        break;
                    case 16:
                        midiInputEnabled = input.l(desc, 16);
                        break;
                    case 17:
                        midiInputSourceUniqueID = (MIDIEndpointUniqueID) input.X(desc, 17,
                                com.seldavel.player2.midi.MIDIEndpointUniqueID.Companion.serializer(),
                                midiInputSourceUniqueID);
                        break;
                    case 18:
                        midiOutputEnabled = input.l(desc, 18);
                        break;
                    case 19:
                        midiOutputDestinationUniqueID = (MIDIEndpointUniqueID) input.X(desc, 19,
                                com.seldavel.player2.midi.MIDIEndpointUniqueID.Companion.serializer(),
                                midiOutputDestinationUniqueID);
                        break;
                    case 20:
                        tutorialCompleted = input.l(desc, 20);
                        break;
                    case 21:
                        showScaleDegreeWhenPickingNote = input.l(desc, 21);
                        break;
                    default:
                        // An index outside 0 to 21 has no field, so decoding fails with o carrying
                        // that index.
                        throw new o(index);
                }
                // Example: reading indices 0 to 19 once each gives flags 0xFFFFF, which passes the
                // constructor check with both optional flags false; reading element 21 as well
                // adds 0x200000. A repeated index keeps its bit set, and the local holds whatever
                // the latest read returned.
                flags |= 1 << index;
            }

            // The input is finished before the object is built, so a failing required-bit check
            // happens only after all elements were consumed.
            input.c(desc);
            return new SuggesterOptionsState(
                    flags,
                    simplifyAccidentals,
                    notationSystem,
                    languageCode,
                    hideInconvenientEnharmonicScales,
                    defaultNoteDuration,
                    previewNoteDuration,
                    midiExportOctaveShift,
                    previewQuantization,
                    songQuantization,
                    playsInTheBackground,
                    extendTriads,
                    haveBass,
                    audioOutputOctaveShift,
                    midiOutputChannel,
                    midiOutputOctaveShift,
                    midiInputChannel,
                    midiInputEnabled,
                    midiInputSourceUniqueID,
                    midiOutputEnabled,
                    midiOutputDestinationUniqueID,
                    tutorialCompleted,
                    showScaleDegreeWhenPickingNote
            );
        }

        /**
         * Returns one serializer per element in descriptor order. h_2.a sits at each boolean index
         * (0, 3, 9, 10, 11, 16, 18, 20, 21), and languageCode's serializer is wrapped by i_2.t.
         */
        @Override
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[]{
                    h_2.a,
                    q2.b_2.y("com.seldavel.music2.note.NotationSystem", NotationSystem.values()),
                    i_2.t(w1_2.a),
                    h_2.a,
                    com.seldavel.music2.Duration.Companion.serializer(),
                    com.seldavel.music2.Duration.Companion.serializer(),
                    com.seldavel.music2.OctaveShift.$serializer.INSTANCE,
                    q2.b_2.y("com.seldavel.player2.Quantization", Quantization.values()),
                    q2.b_2.y("com.seldavel.player2.Quantization", Quantization.values()),
                    h_2.a,
                    h_2.a,
                    h_2.a,
                    com.seldavel.music2.OctaveShift.$serializer.INSTANCE,
                    q2.b_2.y("com.seldavel.music2.midi.MIDIChannel", MidiChannel.values()),
                    com.seldavel.music2.OctaveShift.$serializer.INSTANCE,
                    q2.b_2.y("com.seldavel.music2.midi.MIDIChannel", MidiChannel.values()),
                    h_2.a,
                    com.seldavel.player2.midi.MIDIEndpointUniqueID.Companion.serializer(),
                    h_2.a,
                    com.seldavel.player2.midi.MIDIEndpointUniqueID.Companion.serializer(),
                    h_2.a,
                    h_2.a
            };
        }

        /**
         * Returns the descriptor built once in the static block, which the constructor also uses
         * when the mask check fails.
         */
        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // SuggesterOptionsState declares no type parameters, so this just returns q2.b_2.g0.
            return q2.b_2.g0;
        }

        /**
         * Private, so INSTANCE is the only $serializer.
         */
        private $serializer() {
        }
    }
}
