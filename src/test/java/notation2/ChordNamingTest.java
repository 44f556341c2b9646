/*
 * Checks chord and note naming against C major. Roman numerals and chord symbols come from
 * RomanNumeralRenderer, chord tone lists from its noteList, and note names from NoteNameFormatter
 * in English and in fixed-do notation.
 */
package notation2;

import static org.junit.Assert.assertEquals;

import app.notation.NotationSystem;
import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.chord.ChordType;
import com.seldavel.music2.note.Note;
import com.seldavel.music2.note.NoteEx;
import com.seldavel.music2.scale.Scale;
import org.junit.Test;

public class ChordNamingTest {
    /**
     * One renderer on C major with default options serves the first two tests.
     */
    private final RomanNumeralRenderer renderer =
            new RomanNumeralRenderer(Scale.Companion.getCMajor(), new DefaultNotationOptions());

    @Test
    public void romanNumeralsInCMajor() {
        assertEquals("ii7", renderer.romanNumeral(new Chord(Note.D, ChordType.Minor7), false).toString());
        assertEquals("V7", renderer.romanNumeral(new Chord(Note.G, ChordType.Seventh), false).toString());
        assertEquals("I", renderer.romanNumeral(new Chord(Note.C, ChordType.Major), false).toString());
    }

    @Test
    public void chordSymbolsAndNoteLists() {
        assertEquals("Dm7", RomanNumeralRenderer.chordSymbol(renderer, new Chord(Note.D, ChordType.Minor7)).toString());
        assertEquals("G7", RomanNumeralRenderer.chordSymbol(renderer, new Chord(Note.G, ChordType.Seventh)).toString());
        // The tones are listed from the root upward as root, third, fifth and seventh, separated
        // by a comma and a space.
        assertEquals("G, B, D, F", renderer.noteList(new Chord(Note.G, ChordType.Seventh)).toString());
    }

    @Test
    public void noteNamesInEnglishAndFixedDo() {
        DefaultNotationOptions fixedDo = new DefaultNotationOptions();
        fixedDo.notationSystem = NotationSystem.FixedDo;

        assertEquals("F\u266f", new NoteNameFormatter(null, new DefaultNotationOptions()).getNoteExName(NoteEx.Fs));
        assertEquals("fa\u266f", new NoteNameFormatter(null, fixedDo).getNoteExName(NoteEx.Fs));
    }
}
