/*
 * Lists the seven natural note names C to B, each linked to its Note and to a Fork holding the
 * letter spelling and the solfège syllable. Static fields are initialised in order, so all is
 * filled from values() before count reads its size, giving 7.
 */
package music.theory;

import app.notation.NotationSystem;

import com.seldavel.music2.note.Note;

import java.util.List;
import kotlin.collections.ArraysKt;

public enum NoteName {
    C(Note.C, new NotationSystem.Fork<>("C", "do")),
    D(Note.D, new NotationSystem.Fork<>("D", "re")),
    E(Note.E, new NotationSystem.Fork<>("E", "mi")),
    F(Note.F, new NotationSystem.Fork<>("F", "fa")),
    G(Note.G, new NotationSystem.Fork<>("G", "sol")),
    A(Note.A, new NotationSystem.Fork<>("A", "la")),
    B(Note.B, new NotationSystem.Fork<>("B", "si"));

    public static final NoteNameCompanion Companion = new NoteNameCompanion();
    /**
     * The declaration order C to B fixes the order of this list.
     */
    public static final List<NoteName> all = ArraysKt.toList(values());
    public static final int count = NoteName.all.size();
    public final Note note;
    public final NotationSystem.Fork<String> names;

    public static final class NoteNameCompanion {
    }

    NoteName(Note note, NotationSystem.Fork<String> fork) {
        this.note = note;
        this.names = fork;
    }
}
