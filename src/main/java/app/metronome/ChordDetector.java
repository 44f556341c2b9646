/*
 * Names the chord formed by the held keys, from incoming MIDI note events. receive counts presses
 * and releases; the first press after all keys are up clears the recorded notes. Each press is
 * then recorded in noteState, echoed to the optional next receiver, and followed by detectChords.
 * detectChords transposes the keys so the lowest sits in CastNote's base octave, then collects
 * root-position matches on the bass note, inversions on every root, and formulas built from each
 * rotation of the notes that no known type matches, and reports the result through Listener.
 */
package app.metronome;

import app.midi.NoteState;
import app.midi3.MidiEvent;
import app.midi3.MidiMessage;
import app.midi3.MidiReceiver;
import app.notation.CastNote;


import com.seldavel.music2.Inversion;
import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.chord.ChordFormula;
import com.seldavel.music2.chord.ChordType;
import com.seldavel.music2.formula.Formula;
import com.seldavel.music2.interval.Interval;
import com.seldavel.music2.midi.MidiKeyValue;
import com.seldavel.music2.note.Note;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class ChordDetector implements MidiReceiver {
    /**
     * Receives exactly one of onChords, onEmpty or onUnrecognized per detectChords call.
     */
    public final Listener callback;
    /**
     * Optional; when null, presses and releases are only recorded, not forwarded.
     */
    public final MidiReceiver next;
    /**
     * Per-key press counts; notes stay recorded after their key is lifted and are cleared only by
     * the next press that starts from no held keys.
     */
    public final NoteState noteState;
    /**
     * Presses minus releases seen by receive, floored at zero; zero marks that every key is up.
     */
    public int heldCount;

    public interface Listener {
        void onChords(List<Chord> chords);

        void onEmpty();

        void onUnrecognized();
    }

    public ChordDetector(Listener callback, MidiReceiver next) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.callback = callback;
        this.next = next;
        this.noteState = new NoteState();
    }

    /**
     * Records the press and forwards a note-on with velocity 100, stamped with the current time.
     */
    public final void noteOn(int note) {
        this.noteState.press(note);
        MidiReceiver next = this.next;
        if (next != null) {
            Timestamp timestamp = Timestamp.Companion.now();
            // 144 is the MIDI note-on status byte
            next.receive(new MidiEvent(new MidiMessage(144, note, 100), timestamp, null));
        }
    }

    /**
     * Counterpart of noteOn: releases one press of the note and forwards a note-off.
     */
    public final void noteOff(int note) {
        this.noteState.release(note);
        MidiReceiver next = this.next;
        if (next != null) {
            MidiEvent.Factory companion = MidiEvent.Companion;
            next.receive(MidiEvent.Companion.noteOff(companion, note, Timestamp.Companion.now(), null));
        }
    }

    public final void detectChords() {
        NoteState noteState = this.noteState;
        // Keys come out in ascending order because the loop walks the per-key count array by
        // index, so index 0 of the list is the lowest held note.
        ArrayList heldKeys = new ArrayList<>();
        int i = 0;
        for (byte count : noteState.held) {
            int nextIndex = i + 1;
            if (count > 0) {
                MidiKeyValue keyValue = MidiKeyValue.Companion.fromValue(i);
                Intrinsics.checkNotNull(keyValue);
                heldKeys.add(keyValue);
            }
            i = nextIndex;
        }
        // Nothing recorded, so the listener gets onEmpty and no chord search runs.
        if (heldKeys.isEmpty()) {
            this.callback.onEmpty();
            return;
        }
        List chords;
        if (heldKeys.isEmpty()) {
            chords = EmptyList.INSTANCE;
        } else {
            // Example: with lowest key 50, lowestOctave is 4; if the base octave were 5,
            // octaveOffset is 1 and every key moves up 12, so the intervals between keys stay
            // unchanged.
            int lowestOctave = ((MidiKeyValue) heldKeys.get(0)).value / 12;
            int octaveOffset = CastNote.baseMidiValue / 12 - lowestOctave;
            ArrayList transposedKeys = new ArrayList<>();
            for (MidiKeyValue keyValue : (ArrayList<MidiKeyValue>) heldKeys) {
                MidiKeyValue transposed = MidiKeyValue.Companion.fromValue(keyValue.value + octaveOffset * 12);
                // A transposed key that fromValue rejects is skipped, so castNotes can be shorter
                // than heldKeys.
                if (transposed != null) {
                    transposedKeys.add(transposed);
                }
            }
            ArrayList castNotes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(transposedKeys, 10));
            for (MidiKeyValue keyValue : (ArrayList<MidiKeyValue>) transposedKeys) {
                int key = keyValue.value;
                int baseOctave = CastNote.baseMidiValue / 12;
                // Note.allNotes is read by pitch class, and octaveShift counts octaves above the
                // base, so the lowest note gets 0; for example, key 62 with base octave 5 gives
                // allNotes[2] with shift 0.
                int pitchClass = key % 12;
                int octave = key / 12;
                Note note = Note.allNotes.get(pitchClass);
                castNotes.add(new CastNote(note, octave - baseOctave));
            }
            ArrayList found = new ArrayList<>();
            chords = found;
            // Pass one: chord types with one interval fewer than the held key count, rooted on the
            // lowest note in root position, kept only if their notes match castNotes in order.
            for (ChordType chordType : (ArrayList<ChordType>) ChordType.allTypes) {
                if (chordType.chordFormula.formula.intervals.size() + 1 != heldKeys.size()) {
                    continue;
                }
                Note root = ((CastNote) castNotes.get(0)).note;
                Chord chord = new Chord(root, chordType);
                if (matchesNotes(chord, castNotes)) {
                    found.add(chord);
                }
            }
            // Pass two: every note as root and every non-zero inversion of the same size-matched
            // types, which finds chords whose bass is not the root.
            for (ChordType chordType : (ArrayList<ChordType>) ChordType.allTypes) {
                if (chordType.chordFormula.formula.intervals.size() + 1 != heldKeys.size()) {
                    continue;
                }
                for (Note note : Note.allNotes) {
                    for (Inversion inversion : (ArrayList<Inversion>) chordType.chordFormula.inversions()) {
                        int inversionValue = inversion.value;
                        if (inversionValue != 0) {
                            Chord chord = new Chord(note, chordType, 0, inversionValue, null, 52);
                            if (matchesNotes(chord, castNotes)) {
                                found.add(chord);
                            }
                        }
                    }
                }
            }
            // Pass three: each rotation moves the top rotation notes below the rest, and the
            // intervals above the new bass become a formula. Rotation 0 uses castNotes as is.
            int size = castNotes.size();
            for (int rotation = 0; rotation < size; rotation++) {
                ArrayList rotated;
                if (!castNotes.isEmpty() && rotation != 0) {
                    // Example with three notes and rotation 1: shift is 2 and tail is 1, so
                    // shiftedNotes starts with castNotes[2], then appends castNotes[0] and
                    // castNotes[1]. Because tail equals rotation, shiftedNotes is never empty when
                    // last() is called below.
                    int shift = castNotes.size() - rotation;
                    ArrayList shiftedNotes;
                    if (!castNotes.isEmpty() && shift != 0) {
                        shiftedNotes = new ArrayList<>(castNotes.size());
                        int tail = castNotes.size() - shift;
                        for (int index = 0; index < tail; index++) {
                            shiftedNotes.add(castNotes.get(shift + index));
                        }
                        for (int index = 0; index < shift; index++) {
                            CastNote lastCastNote = (CastNote) CollectionsKt.last(shiftedNotes);
                            Note note = ((CastNote) castNotes.get(index)).note;
                            int octave = lastCastNote.octaveShift;
                            CastNote castNote = new CastNote(note, octave);
                            // A note that is not above the previous one by Note order goes through
                            // withOctaveShift(1), so pitches keep climbing after the wrap.
                            if (note.compareTo(lastCastNote.note) <= 0) {
                                castNote = castNote.withOctaveShift(1);
                            }
                            shiftedNotes.add(castNote);
                        }
                    } else {
                        shiftedNotes = castNotes;
                    }
                    // octaveDelta compares the first wrapped note with the original bass and is
                    // applied to every note through withOctaveShift(-octaveDelta).
                    int octave = ((CastNote) shiftedNotes.get(rotation)).octaveShift;
                    int firstOctave = ((CastNote) CollectionsKt.first(castNotes)).octaveShift;
                    int octaveDelta = octave - firstOctave;
                    rotated = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(shiftedNotes, 10));
                    Iterator iterator = shiftedNotes.iterator();
                    while (iterator.hasNext()) {
                        rotated.add(((CastNote) iterator.next()).withOctaveShift(-octaveDelta));
                    }
                } else {
                    rotated = castNotes;
                }
                Formula formula;
                buildFormula:
                {
                    if (!rotated.isEmpty()) {
                        CastNote bass = (CastNote) CollectionsKt.first(rotated);
                        Iterable upperNotes = CollectionsKt.drop(rotated, 1);
                        ArrayList semitones = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(upperNotes, 10));
                        for (CastNote castNote : (Iterable<CastNote>) upperNotes) {
                            // Semitone distance from the bass is whole octaves times 12 plus the
                            // difference of Note ordinals; for example, one octave up and ordinal
                            // 4 above gives 16.
                            int pitchDistance = castNote.note.ordinal() - bass.note.ordinal();
                            int octave = castNote.octaveShift;
                            int bassOctave = bass.octaveShift;
                            semitones.add(Integer.valueOf((octave - bassOctave) * 12 + pitchDistance));
                        }
                        List initialIntervals = kotlin.collections.ArraysKt.toList(new Interval[0]);
                        formula = new Formula(initialIntervals);
                        Iterator iterator = semitones.iterator();
                        while (true) {
                            if (!iterator.hasNext()) {
                                break buildFormula;
                            }
                            int semitone = ((Number) iterator.next()).intValue();
                            Interval interval;
                            // Only distances -1 through 22 map to an interval; any other distance
                            // yields null and abandons the formula.
                            switch (semitone) {
                                case -1:
                                    interval = Interval.Diminished1;
                                    break;
                                case 0:
                                    interval = Interval.Perfect1;
                                    break;
                                case 1:
                                    interval = Interval.Minor2;
                                    break;
                                case 2:
                                    interval = Interval.Major2;
                                    break;
                                case 3:
                                    interval = Interval.Minor3;
                                    break;
                                case 4:
                                    interval = Interval.Major3;
                                    break;
                                case 5:
                                    interval = Interval.Perfect4;
                                    break;
                                case 6:
                                    interval = Interval.Diminished5;
                                    break;
                                case 7:
                                    interval = Interval.Perfect5;
                                    break;
                                case 8:
                                    interval = Interval.Augmented5;
                                    break;
                                case 9:
                                    interval = Interval.Major6;
                                    break;
                                case 10:
                                    interval = Interval.Minor7;
                                    break;
                                case 11:
                                    interval = Interval.Major7;
                                    break;
                                case 12:
                                    interval = Interval.Perfect8;
                                    break;
                                case 13:
                                    interval = Interval.Minor9;
                                    break;
                                case 14:
                                    interval = Interval.Major9;
                                    break;
                                case 15:
                                    interval = Interval.Augmented9;
                                    break;
                                case 16:
                                    interval = Interval.Major10;
                                    break;
                                case 17:
                                    interval = Interval.Perfect11;
                                    break;
                                case 18:
                                    interval = Interval.Augmented11;
                                    break;
                                case 19:
                                    interval = Interval.Perfect12;
                                    break;
                                case 20:
                                    interval = Interval.Minor13;
                                    break;
                                case 21:
                                    interval = Interval.Major13;
                                    break;
                                case 22:
                                    interval = Interval.Augmented13;
                                    break;
                                default:
                                    interval = null;
                                    break;
                            }
                            // An unknown or repeated interval means no formula fits these notes.
                            if (interval == null || formula.firstIntervalOf(interval.number) != null) {
                                // Leaves only the while loop and falls through to formula = null,
                                // whereas the labelled break when the iterator runs out skips that
                                // line, so only a complete formula survives.
                                break;
                            }
                            formula = formula.withInterval(interval.number, interval);
                        }
                    }
                    // Also reached when rotated is empty.
                    formula = null;
                }
                int bassOctave = ((CastNote) CollectionsKt.first(rotated)).octaveShift;
                if (formula != null) {
                    // Known formulas are skipped here; only unknown ones become a Chord with a
                    // fresh ChordFormula rooted on the bass note, with the rotation as its
                    // inversion value.
                    if (ChordType.Companion.fromFormula(formula) == null) {
                        Note root = ((CastNote) rotated.get(0)).note;
                        List<Interval> intervals = formula.intervals;
                        ChordFormula chordFormula = new ChordFormula(intervals, null);
                        Inversion.requireNonNegative(rotation);
                        found.add(new Chord(root, null, chordFormula, bassOctave, rotation, null, null, 224));
                    }
                }
            }
        }
        // chords is empty when no pass found anything, which leads to onUnrecognized.
        if (!chords.isEmpty()) {
            this.callback.onChords(chords);
        } else {
            Listener callback = this.callback;
            heldKeys.size();
            callback.onUnrecognized();
        }
    }

    /**
     * True when the chord has as many notes as list and each position holds the same Note; octave
     * shifts are not compared.
     */
    public static boolean matchesNotes(Chord chord, ArrayList list) {
        if (chord.notes().size() != list.size()) {
            return false;
        }
        int i = 0;
        for (Object item : list) {
            int nextIndex = i + 1;
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            if (((CastNote) item).note != ((CastNote) ((List) chord.castNotes.getValue()).get(i)).note) {
                return false;
            }
            i = nextIndex;
        }
        return true;
    }

    /**
     * Note-offs only lower heldCount and every other event type is ignored; note-ons alone drive
     * recording and detection.
     */
    @Override
    public final void receive(MidiEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        if (!event.isNoteOn()) {
            if (event.isNoteOff()) {
                int count = this.heldCount;
                if (count > 0) {
                    this.heldCount = count - 1;
                    return;
                }
                return;
            }
            return;
        }
        // First press after all keys were released: each recorded press is undone with noteOff,
        // forwarding one note-off per count, so the new chord starts from an empty state.
        if (this.heldCount == 0) {
            NoteState state = this.noteState;
            int key = 0;
            for (byte count : state.held) {
                int nextKey = key + 1;
                for (int n = 0; n < count; n++) {
                    MidiKeyValue keyValue = MidiKeyValue.Companion.fromValue(key);
                    Intrinsics.checkNotNull(keyValue);
                    noteOff(keyValue.value);
                }
                key = nextKey;
            }
        }
        this.heldCount++;
        // data1 of a note-on is the key number; checkNotNull throws when fromValue rejects it.
        int pressedKey = event.message.data1;
        MidiKeyValue pressedValue = MidiKeyValue.Companion.fromValue(pressedKey);
        Intrinsics.checkNotNull(pressedValue);
        noteOn(pressedValue.value);
        // Runs after every press, never on release, so no new callback fires while keys are
        // lifted.
        detectChords();
    }
}
