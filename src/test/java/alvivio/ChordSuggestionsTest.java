/*
 * Plain JUnit checks with no Android runtime. They cover the suggestion categories built for a C
 * major chord and the guitar shape that ShapeFinder picks for C major in standard tuning.
 */
package alvivio;

import static org.junit.Assert.assertEquals;

import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.chord.ChordEx;
import com.seldavel.music2.chord.ChordType;
import com.seldavel.music2.chord.guitar.GuitarTuning;
import com.seldavel.music2.note.Note;
import com.seldavel.music2.note.NoteEx;
import com.seldavel.music2.scale.Scale;
import guitar.fingering.ShapeFinder;
import java.util.Arrays;
import music.theory.InstrumentClass;
import org.junit.Test;

public class ChordSuggestionsTest {
    @Test
    public void suggestionsForAChord() {
        // Suggestions for C major in the C major scale, with G7 as the other chord and a keyboard
        // instrument.
        ChordSuggestions suggestions = new ChordSuggestions(new Chord(Note.C, ChordType.Major),
                Scale.Companion.getCMajor(), new Chord(Note.G, ChordType.Seventh), InstrumentClass.Keyboard);

        // The key set's iteration order must be exactly Qualities, Voicings, AltBass.
        assertEquals(Arrays.asList(ChordSuggestions.SuggestionCategory.Qualities, ChordSuggestions.SuggestionCategory.Voicings,
                ChordSuggestions.SuggestionCategory.AltBass), Arrays.asList(suggestions.supergroups.keySet().toArray()));
        ChordSuggestions.SuggestionGroup altBass =
                (ChordSuggestions.SuggestionGroup) suggestions.supergroups.get(ChordSuggestions.SuggestionCategory.AltBass);
        // Takes the last subgroup of the alternate-bass group and expects twelve chords in it.
        ChordSuggestions.SuggestionSubgroup basses = altBass.subgroups.get(altBass.subgroups.size() - 1);
        assertEquals(12, basses.chords.size());
    }

    @Test
    public void bestGuitarShapeOfCMajor() {
        ShapeFinder finder = new ShapeFinder(GuitarTuning.STANDARD_TUNING);

        // One entry per string from the low string upward. null marks a muted string, so C major
        // gives x-3-2-0-1-0, the open C shape.
        assertEquals(Arrays.asList(null, 3, 2, 0, 1, 0),
                finder.findShape(new ChordEx(new Chord(Note.C, ChordType.Major), NoteEx.C)).positions);
    }
}
