/*
 * Robolectric UI tests of the lite edition's chord dialogs, run through the EditorTestBase
 * helpers. Each test builds a C major song with one G chord and opens a dialog from the alter
 * button or the menu. It then clicks cells, tabs and buttons. It checks either the locked-feature
 * alert title or the song's chords and last edit name. A locked action must leave the chord list
 * unchanged, while an allowed one records a named edit and closes every dialog.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.chord.ChordType;
import com.seldavel.music2.note.Note;
import com.seldavel.music2.scale.Scale;
import com.seldavel.music2.scale.ScaleType;
import com.seldavel.music2.song.ChordEvent;
import com.seldavel.music2.song.SongItem;
import com.seldavel.suggester.lite.R;

import app.ui.chord.ChordCellView;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

import testing.EditorTestBase;

/**
 * Fixes the screen width, height and density, so layouts and view lookups are the same on every
 * run.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChordDialogsTest extends EditorTestBase {

    /** A C major song holding one G chord. */
    private void songWithG() {
        // A new document comes first, so the scale and the single chord are applied to an empty
        // song.
        newDocument();
        setScale(Scale.Companion.getCMajor());
        addChords(new Chord(Note.G, ChordType.Major));
    }

    @Test
    public void j28_alterationTabs_choosingAVoicingAltersTheChord_aLockedQualityShowsTheLock() {
        songWithG();
        click(activity.findViewById(R.id.song).findViewById(R.id.alter_button));
        View dialog = top();
        TabLayout tabs = all(dialog, TabLayout.class).get(0);
        // The tab indexes used below depend on this order: 1 is Voicings, 2 is Alt. Bass, 3 is
        // Intervals.
        assertEquals(Arrays.asList("Qualities", "Voicings", "Alt. Bass", "Intervals"), tabTitles(tabs));

        // Qualities: a seventh is a locked chord type.
        click(addButton(dialog, "G7"));
        assertEquals("This chord type is locked.", alertTitle());
        // The alert is dismissed and idle() is called before the next tab is chosen, so the next
        // dialog()/top() lookups are not made with the alert still showing.
        dialog().dismiss();
        idle();

        // Alt. Bass: an alternate bass is locked too.
        tabs.getTabAt(2).select();
        settle();
        click(addButton(dialog, "G/B"));
        assertEquals("This chord type is locked.", alertTitle());
        dialog().dismiss();
        idle();
        // Both locked attempts left the song's only chord as plain G major.
        assertEquals(new Chord(Note.G, ChordType.Major), onlyChord());

        tabs.getTabAt(1).select();
        settle();
        // Voicing "G (b)" is inversion 1, so G B D becomes B D G' with G still the root.
        click(addButton(dialog, "G (b)"));
        settle();
        Chord altered = onlyChord();
        assertEquals(Note.G, altered.root);
        assertEquals(1, altered.inversion);
        assertEquals("Alter", lastEdit());
        // An allowed alteration closes the Alter dialog and every other dialog.
        assertTrue(dialogs().isEmpty());
    }

    @Test
    public void j29_intervalEditor_flatThirdMakesItMinor() {
        View dialog = intervalsOfG();

        // Lowering the third turns G B D into G B♭ D, so the cell's symbol becomes Gm.
        click(find(dialog, "♭3"));
        click(addButton(dialog, "Gm"));
        settle();
        Chord altered = onlyChord();
        assertEquals(ChordType.Minor, altered.type);
        assertEquals(Note.G, altered.root);
        assertEquals("Alter", lastEdit());
    }

    @Test
    public void j29_aFormulaThatNamesNoChordTypeIsShownAndLocked() {
        View dialog = intervalsOfG();
        // With the third turned off and ♭7 added, the formula shows only the fifth and the flat
        // seventh, joined by a space. Its cell is G7sus, which is locked.
        click(find(rowOf(find(dialog, "♭3"), R.id.radiogroup), "Off"));
        click(find(dialog, "♭7"));
        assertTrue(texts(dialog).contains("5 ♭7"));

        click(addButton(dialog, "G7sus"));
        assertEquals("This chord type is locked.", alertTitle());
        // The locked add left the song unchanged.
        assertEquals(new Chord(Note.G, ChordType.Major), onlyChord());
    }

    /** The Alter dialog of a C major song's G chord, on its Intervals tab. */
    private View intervalsOfG() {
        songWithG();
        click(activity.findViewById(R.id.song).findViewById(R.id.alter_button));
        View dialog = top();
        // Tab index 3 is Intervals, following the tab order checked in the first test.
        all(dialog, TabLayout.class).get(0).getTabAt(3).select();
        settle();
        return dialog;
    }

    @Test
    public void j30_chordCatalog_choosesAndAddsAChord_aLockedTypeShowsTheLock() {
        songWithG();
        menu("Chord Catalog");
        View dialog = top();
        // F with type "7" is a locked type, so the add must raise the alert and keep one chord.
        choose(dialog.findViewById(R.id.note_spinner), "F");
        choose(dialog.findViewById(R.id.chord_type_spinner), "7");
        assertTrue(texts(dialog).contains("F"));
        click(find(dialog, "Add to song"));
        assertEquals("This chord type is locked.", alertTitle());
        dialog().dismiss();
        idle();
        assertEquals(1, chords().size());

        // A minor type is allowed, so F minor is appended after G at index 1.
        choose(dialog.findViewById(R.id.chord_type_spinner), "minor");
        click(find(dialog, "Add to song"));
        assertEquals(new Chord(Note.F, ChordType.Minor), chords().get(1));
        assertEquals("Add Chord", lastEdit());
        assertTrue(dialogs().isEmpty());
    }

    @Test
    public void j31_customChord_previewPlaysTheEditedChord_addIsLocked() throws Exception {
        songWithG();
        menu("Custom Chord");
        View dialog = top();
        click(find(dialog, "♭3"));
        ChordCellView cell = all(dialog, ChordCellView.class).get(0);
        // Clicking ♭3 in the custom editor makes the edited chord minor.
        assertEquals(ChordType.Minor, cell.getChord().type);

        // The piano is searched from root(), not from the dialog.
        ui.piano.PianoView piano = all(root(), ui.piano.PianoView.class).get(0);
        click(cell);
        assertEquals(3, cell.getChord().notes().size());
        // The preview must light exactly the chord's pitch classes, compared as sets.
        assertEquals(pitchClasses(cell.getChord()), litPitchClasses(piano, 3));

        click(cell.findViewById(R.id.add_button));
        // Custom chords use their own locked message, which differs from the chord-type lock.
        assertEquals("Custom chords are a locked feature.", alertTitle());
        assertEquals(1, chords().size());
        dialog().dismiss();

        // A formula that names no chord type is still shown.
        click(find(rowOf(find(dialog, "♭3"), R.id.radiogroup), "Off"));
        click(find(dialog, "♭7"));
        assertTrue(texts(dialog).contains("5 ♭7"));
    }

    @Test
    public void j32_classicProgressions_listed_addIsLocked() throws Exception {
        songWithG();
        menu("Classic Progressions");
        View dialog = top();
        List<String> shown = texts(dialog);
        // All four progression names are listed, though adding any of them is locked.
        assertTrue(shown.containsAll(Arrays.asList("I - V - vi - IV", "ii - V - I", "Twelve-Bar Blues", "Canon")));

        // The row holding "ii - V - I" is found through its menu button, so the popup opens for
        // that progression.
        View row = rowOf(find(dialog, "ii - V - I"), R.id.menu_button);
        click(row.findViewById(R.id.menu_button));
        choosePopupItem("Add to Song");
        assertEquals("This feature is locked.", alertTitle());
        assertEquals(1, chords().size());
    }

    @Test
    public void j33_scaleDetector_listsTheScalesOfTheSongsChords_openAppliesOne() {
        songWithG();
        // The song is now G, C and F, whose notes G B D C E F A fill the C major collection. That
        // is why C major, A natural minor and D dorian can all reach a 100% match.
        addChords(new Chord(Note.C, ChordType.Major), new Chord(Note.F, ChordType.Major));
        menu("Detect Scale");
        View dialog = top();
        List<String> shown = texts(dialog);
        assertTrue(shown.containsAll(Arrays.asList("C major", "A natural minor", "D dorian", "100% match")));
        for (String text : shown) {
            // The percentage is parsed from the digits before '%'. Every listed match must be at
            // least 80%.
            if (text.endsWith("% match")) assertTrue(text, Integer.parseInt(text.substring(0, text.indexOf('%'))) >= 80);
        }

        View row = rowOf(find(dialog, "A natural minor"), R.id.accessory_button);
        click(find(row, "Open"));
        // Open applies the A natural minor row as an Aeolian scale on A and records it as "Set
        // Scale".
        assertEquals(ScaleType.Aeolian, document().getSelectedScale().getType());
        assertEquals(Note.A, document().getSelectedScale().getNoteEx().note);
        assertEquals("Set Scale", lastEdit());
        assertTrue(dialogs().isEmpty());
    }

    /**
     * Uses each note's enum ordinal as its pitch class. The TreeSet drops repeats and keeps the
     * classes sorted.
     */
    static java.util.Set<Integer> pitchClasses(Chord chord) {
        java.util.Set<Integer> classes = new java.util.TreeSet<>();
        for (app.notation.CastNote note : chord.notes()) classes.add(note.note.ordinal());
        return classes;
    }

    /**
     * Collects the chords of the song's ChordEvent items in song order and skips every other kind
     * of item.
     */
    private List<Chord> chords() {
        List<Chord> chords = new java.util.ArrayList<>();
        for (SongItem item : song().items) {
            if (item instanceof ChordEvent) chords.add(((ChordEvent) item).chord);
        }
        return chords;
    }

    /** The add button of the shown chord cell whose symbol is [symbol]. */
    static View addButton(View root, String symbol) {
        return cell(root, symbol).findViewById(R.id.add_button);
    }

    private Chord onlyChord() {
        // Fails unless the song has exactly one chord, then returns that chord.
        assertEquals(1, chords().size());
        return chords().get(0);
    }

    static List<String> tabTitles(TabLayout tabs) {
        List<String> titles = new java.util.ArrayList<>();
        // String.valueOf turns a null tab text into "null", so a tab without text still gets an
        // entry.
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        return titles;
    }
}
