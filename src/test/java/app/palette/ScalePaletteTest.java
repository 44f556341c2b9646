/*
 * Plain JUnit checks of two things on C major. ScaleChordGroups must give its diatonic triads, a
 * secondary-dominant group and a tritone-substitution group. ScaleMatching must give a matching
 * ratio, which averages how much of each chord fits the scale.
 */
package app.palette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.chord.ChordType;
import com.seldavel.music2.note.Note;
import com.seldavel.music2.scale.Scale;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

public class ScalePaletteTest {
    private final Scale cMajor = Scale.Companion.getCMajor();

    @Test
    public void chordGroupsOfCMajor() {
        ScaleChordGroups groups = new ScaleChordGroups(cMajor);
        // The groups map is read by category, and its value is cast to ChordGroup to reach items.
        ScaleChordGroups.ChordGroup triads = (ScaleChordGroups.ChordGroup) groups.groups.get(ScaleChordGroups.ChordCategory.Triad);

        assertEquals(Arrays.asList(new Chord(Note.C, ChordType.Major), new Chord(Note.D, ChordType.Minor),
                new Chord(Note.E, ChordType.Minor), new Chord(Note.F, ChordType.Major), new Chord(Note.G, ChordType.Major),
                new Chord(Note.A, ChordType.Minor), new Chord(Note.B, ChordType.Diminished)), triads.items);
        assertTrue(groups.groups.containsKey(ScaleChordGroups.ChordCategory.SecondaryDominant));
        // G7 is the one diatonic seventh; its tritone substitution is the seventh on C♯ (subV7).
        ScaleChordGroups.ChordGroup tritone = (ScaleChordGroups.ChordGroup) groups.groups.get(ScaleChordGroups.ChordCategory.TritoneSubstitution);
        assertEquals(Arrays.asList(new Chord(Note.G, ChordType.Seventh).tritoneSubstitution()), tritone.items);
        // G plus six semitones is C♯/D♭, the CsDb note.
        assertEquals(Note.CsDb, ((Chord) tritone.items.get(0)).root);
    }

    @Test
    public void scaleMatchingOfAChordList() {
        ArrayList<Chord> diatonic = new ArrayList<>(Arrays.asList(new Chord(Note.C, ChordType.Major),
                new Chord(Note.G, ChordType.Major), new Chord(Note.A, ChordType.Minor)));
        ArrayList<Chord> withD = new ArrayList<>(Arrays.asList(new Chord(Note.C, ChordType.Major),
                new Chord(Note.D, ChordType.Major)));

        // C, G and Am use only notes of C major, so the ratio is 1.0.
        assertEquals(1.0, new ScaleMatching.MatchedScale(cMajor, diatonic).matchingRatio, 1e-9);
        // C major fits fully (1), while D major's D F♯ A has two of three notes in C major (2/3).
        // The mean is (1 + 2/3) / 2 ≈ 0.833.
        assertEquals((1.0 + 2.0 / 3) / 2, new ScaleMatching.MatchedScale(cMajor, withD).matchingRatio, 1e-9);
    }
}
