/*
 * Turns notes into display names and rendered chord text. It uses an optional scale for spelling
 * and degrees, and the notation options for letter names and accidentals. formatNote and
 * getNoteName both spell the note as a NoteEx, through the scale when one is set and through
 * toNoteExFlat otherwise, then pass it to getNoteExName. That method reads the options on each
 * call, so changes to a mutable options object take effect on the next call.
 */
package notation2;


import com.seldavel.music2.note.Note;
import com.seldavel.music2.note.NoteEx;
import com.seldavel.music2.scale.Scale;

import app.notation.NotationSystem;
import app.palette.ScaleDegree;
import rendering.RenderedChord;
import kotlin.NoWhenBranchMatchedException;
import util.ChordSongs;

public class NoteNameFormatter
{
    public static final Companion Companion;
    public final NotationOptions options;
    public final Scale scale;

    static {
        Companion = new Companion();
    }

    public NoteNameFormatter(final Scale scale, final NotationOptions options) {
        this.scale = scale;
        this.options = options;
    }

    /**
     * With simplifyAccidentals set, the note is first replaced by its enharmonic() result. The
     * name is then the letter name for the chosen notation system followed by the accidental's
     * symbol.
     */
    public final String getNoteExName(NoteEx noteEx) {
        final boolean simplifyAccidentals = this.options.isSimplifyAccidentals();
        if (simplifyAccidentals) {
            noteEx = noteEx.enharmonic();
        }
        else if (simplifyAccidentals) {
            throw new NoWhenBranchMatchedException();
        }
        final NotationSystem.Fork<String> names = noteEx.letter.names;
        final NotationSystem notationSystem = this.options.getNotationSystem();
        // Depends on NotationSystem declaration order: ordinal 0 uses English names, 1 uses
        // fixed-do, and any other ordinal throws NoWhenBranchMatchedException. Reordering the enum changes names
        // silently.
        final int ordinal = notationSystem.ordinal();
        Object letterName;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchMatchedException();
            }
            letterName = names.fixedDoNotationValue;
        }
        else {
            letterName = names.englishNotationValue;
        }
        return new StringBuilder((String)letterName).append(noteEx.accidental.symbol).toString();
    }

    /**
     * When the scale places the note on a degree, the result is the name, a space, and the
     * degree's hatNumeral between "( " and " )". Otherwise, including when there is no scale, it
     * is the name followed by an empty text piece.
     */
    public final RenderedChord formatNote(final Note note) {
        final Scale scale = this.scale;
        if (scale != null) {
            final ScaleDegree degree = scale.findDegree(note);
            if (degree != null) {
                final RenderedChord.Builder builder = new RenderedChord.Builder();
                builder.append(ChordSongs.text(this.getNoteName(note), 0, 0, 0, 0, 15));
                builder.append(ChordSongs.text(" ", 0, 0, 0, 0, 15));
                builder.append(ChordSongs.text("( ", 0, 2, 0, 0, 13));
                builder.append(ChordSongs.text(degree.hatNumeral, 1, 2, 0, 1, 4));
                builder.append(ChordSongs.text(" )", 0, 2, 0, 0, 13));
                return builder.build();
            }
        }
        return ChordSongs.text(this.getNoteName(note), 0, 0, 0, 0, 15).plus(ChordSongs.text("", 0, 0, 0, 0, 15));
    }

    public final String getNoteName(final Note note) {
        final Scale scale = this.scale;
        if (scale != null) {
            return this.getNoteExName(scale.toNoteEx(note));
        }
        return this.getNoteExName(note.toNoteExFlat());
    }

    public static final class Companion
    {
    }
}
