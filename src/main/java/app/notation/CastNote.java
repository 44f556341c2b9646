/*
 * Pairs a note with a signed octave shift and maps the pair to a MIDI key. Instances are
 * immutable: withOctaveShift returns a new CastNote, and equals and hashCode both use the note and
 * the shift.
 */
package app.notation;

import com.seldavel.music2.OctaveShift;
import com.seldavel.music2.midi.MidiKeyValue;
import com.seldavel.music2.note.Note;

public final class CastNote {
    public static final Companion Companion = new Companion();
    // One octave below MidiKeyValue.MIDDLE_C
    public static final int baseMidiValue;
    public final Note note;
    public final int octaveShift;

    static {
        // Computed once when the class loads, and every toMidiValue call starts from it.
        int value = MidiKeyValue.MIDDLE_C - 12;
        MidiKeyValue key = MidiKeyValue.Companion.fromValue(value);
        baseMidiValue = key.value;
    }

    public CastNote(Note note) {
        this(note, 0);
    }

    public CastNote(Note note, int octaveShift) {
        this.note = note;
        this.octaveShift = octaveShift;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CastNote)) {
            return false;
        } else {
            CastNote castNote = (CastNote)other;
            if (this.note != castNote.note) {
                return false;
            } else {
                return this.octaveShift == castNote.octaveShift;
            }
        }
    }

    @Override
    public final int hashCode() {
        int noteHash = this.note.hashCode();
        // Uses the same two fields as equals, so equal CastNotes hash alike.
        return noteHash * 31 + this.octaveShift;
    }

    public final MidiKeyValue toMidiValue() {
        // The key is base plus 12 per octave plus the note's ordinal; for example ordinal 4 with
        // shift -1 gives base - 8.
        int shift = this.octaveShift * 12;
        return MidiKeyValue.Companion.fromValue(baseMidiValue + shift + this.note.ordinal());
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("CastNote(note=");
        builder.append(this.note);
        builder.append(", octaveShift=");
        // The shift is printed through OctaveShift.describe rather than as a raw number.
        builder.append((Object)OctaveShift.describe(this.octaveShift));
        builder.append(')');
        return builder.toString();
    }

    /**
     * The shift is relative: adding 2 to a note shifted by -1 gives a new note with shift 1.
     */
    public final CastNote withOctaveShift(int shift) {
        Note note = this.note;
        int octaveShift = this.octaveShift;
        return new CastNote(note, octaveShift + shift);
    }

    public static final class Companion {
    }
}
