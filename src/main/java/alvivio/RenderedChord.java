package alvivio;

import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.chord.ChordType;
import com.seldavel.music2.chord.guitar.GuitarChordShape;
import com.seldavel.music2.chord.guitar.GuitarTuning;
import com.seldavel.music2.note.CastNoteEx;
import com.seldavel.music2.note.Note;
import com.seldavel.music2.scale.Scale;
import music.theory.InstrumentClass;
import kotlin.jvm.internal.Intrinsics;
import app.notation.CastNote;

import java.util.ArrayList;
import java.util.List;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;

/**
 * Ordered list of cast notes used to render a chord or a scale.
 *
 * For keyboard: an optional bass note followed by the chord tones, optionally
 * extended by the first tone an octave higher.
 *
 * For guitar: the notes sounded by the frets of the chord's [GuitarChordShape]
 * on [GuitarTuning.STANDARD_TUNING].
 */
public final class RenderedChord {
    public static final Factory Companion = new Factory();
    /**
     * Order matters: equals and hashCode compare this list as a whole, so the same notes in
     * another order make an unequal rendering.
     */
    public final List<CastNote> notes;

    public RenderedChord(List<CastNote> notes) {
        this.notes = notes;
    }

    public static final class Factory {
        /**
         * Create the rendered chord for the given instrument class.
         *
         * @param chord           the chord to render
         * @param scale           the current scale context (used for the octave of the chord root)
         * @param instrumentClass target instrument class
         * @param octaveShift     octave shift applied to the rendered notes
         * @param options         rendering options (bass note etc.)
         */
        public static RenderedChord create(Chord chord, Scale scale,
                                           InstrumentClass instrumentClass,
                                           int octaveShift, ChordOptions options) {

            switch (instrumentClass) {
                case Keyboard:
                    return buildChordNotes(chord, scale, octaveShift, options);
                case Guitar:
                    // Rests and song-section markers have no pitches, so they return before any
                    // shape lookup.
                    if (chord.type == ChordType.Rest || chord.type == ChordType.SongSection) {
                        return new RenderedChord(CollectionsKt.emptyList());
                    }
                    GuitarChordShape shape = chord.guitarChordShape;
                    if (shape == null && (chord.type == ChordType.Rest || chord.type == ChordType.SongSection)) {
                        shape = null;
                    } else if (shape == null) {
                        // A chord without its own shape falls back to its default shape; if that
                        // is null too, nothing is rendered.
                        shape = chord.defaultGuitarChordShape.getValue();
                    }
                    if (shape == null) {
                        return new RenderedChord(CollectionsKt.emptyList());
                    }
                    GuitarTuning tuning = GuitarTuning.STANDARD_TUNING;
                    List<CastNote> notes = new ArrayList<CastNote>();
                    int i = 0;
                    // Entry i is the fret on string i of the tuning. A null entry is an unplayed
                    // string: it adds no note but still advances i. There must be no more entries
                    // than tuning strings, or get throws.
                    for (Integer fret : shape.positions) {
                        if (fret != null) {
                            int idx = i;

                            int fretNum = fret;
                            // The open string is transposed by the fret number, then the whole
                            // note moves by octaveShift octaves.
                            CastNoteEx ex = tuning.strings.get(idx).transpose(fretNum).shiftOctave(octaveShift);
                            notes.add(new CastNote(ex.noteEx.note, ex.octaveShift));
                        }
                        i++;
                    }
                    RenderedChord result = new RenderedChord(notes);
                    return result;
                default:
                    // Any other instrument class is rejected with an exception.
                    throw new NoWhenBranchMatchedException();
            }
        }

        /**
         * Build the keyboard chord: an optional bass note, the chord tones without
         * consecutive duplicates and, for some chord types, the first tone an octave higher.
         */
        public static RenderedChord buildChordNotes(Chord chord, Scale scale,
                                                    int octaveShift, ChordOptions options) {
            boolean applyExtraOctave;

            if (chord.type == ChordType.Rest || chord.type == ChordType.SongSection) {
                return new RenderedChord(CollectionsKt.emptyList());
            }

            List<CastNote> notes = new ArrayList<CastNote>();

            // Precondition: a chord that is not a rest or section marker has at least one cast
            // note; get(0) throws on an empty list.
            CastNote firstNote = chord.castNotes.getValue().get(0);

            CastNote octaveNote = (scale != null)
                    ? scale.octaveNoteOf(chord.root)
                    : new CastNote(chord.root, 0);

            // Bass octave and chord-tone octave are one apart. Example: chord octave 3,
            // octaveShift 1 and scale shift 0 give bass octave 4 and chord tones at 5.
            int bassOctave = chord.octaveShift + octaveShift + octaveNote.octaveShift;
            int octave = bassOctave + 1;

            if (chord.bass != null) {
                Note compareNote = chord.bass;
                // A bass that sorts below the first chord tone is raised into the chord-tone
                // octave; otherwise it stays one octave under the tones.
                applyExtraOctave = compareNote.compareTo(firstNote.note) < 0;
                if (applyExtraOctave) {
                    bassOctave = octave;
                }
            }

            CastNote rootNote = (chord.bass == null)
                    ? new CastNote(firstNote.note, bassOctave)
                    : new CastNote(chord.bass, bassOctave);

            if (options.haveBass()) {
                // Added only when the options ask for a bass, and always before every chord tone.
                notes.add(rootNote.withOctaveShift(firstNote.octaveShift));
            }

            for (CastNote tone : chord.castNotes.getValue()) {

                CastNote castNote = tone.withOctaveShift(octave);

                // The isEmpty check keeps the comparison away from an empty list.
                if (notes.isEmpty() || !Intrinsics.areEqual(castNote, CollectionsKt.last(notes))) {
                    notes.add(castNote);
                }
            }

            // Only the chord types at these ordinals get the extra tone
            boolean extendTriads = false;
            if (chord.type != null) {
                int ordinal = chord.type.ordinal();
                // Tied to the declaration order of ChordType: reordering its constants changes
                // which chords get the extra tone.
                if (ordinal == 0 || ordinal == 1 || ordinal == 9 || ordinal == 10) {
                    extendTriads = true;
                }
            }

            if (extendTriads && options.extendTriads()) {
                // The extra tone is appended last, after the bass and all chord tones.
                CastNote triadExtension = firstNote.withOctaveShift(octave + 1);

                notes.add(triadExtension);
            }
            return new RenderedChord(notes);
        }

        public static RenderedChord fromScale(Scale scale) {
            List<CastNote> scaleNotes = scale.octaveNotes;
            // Precondition: octaveNotes is not empty. The first note an octave up is appended, so
            // a 7-note scale renders 8 notes.
            List<CastNote> result = CollectionsKt.plus(scaleNotes, scaleNotes.get(0).withOctaveShift(1));

            List<CastNote> notes = new ArrayList<CastNote>(CollectionsKt.collectionSizeOrDefault(result, 10));

            for (CastNote castNote : result) {

                // Every note, the appended one included, is raised one more octave.
                notes.add(castNote.withOctaveShift(1));
            }

            return new RenderedChord(notes);
        }
    }

    @Override
    public String toString() {
        return "RenderedChord(castNotes=" + notes + ')';
    }

    @Override
    public int hashCode() {
        return notes.hashCode();
    }

    @Override
    public boolean equals(Object other) {

        if (this == other) return true;

        if (!(other instanceof RenderedChord)) {
            return false;
        }

        RenderedChord that = (RenderedChord) other;

        if (!Intrinsics.areEqual(notes, that.notes)) {
            return false;
        }

        return true;
    }
}
