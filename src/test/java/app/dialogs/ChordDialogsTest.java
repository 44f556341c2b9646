package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static suggestion.EditorScreen.click;
import static suggestion.EditorScreen.find;
import static suggestion.EditorScreen.idle;
import static suggestion.EditorScreen.texts;

import android.view.View;

import com.seldavel.music2.Duration;
import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.chord.ChordType;
import com.seldavel.music2.note.Note;
import com.seldavel.music2.scale.Scale;
import com.seldavel.music2.scale.ScaleType;
import com.seldavel.music2.song.ChordEvent;
import com.seldavel.music2.song.SongItem;
import com.seldavel.suggester.lite.R;

import android.widget.TextView;

import app.ui.chord.ChordCellView;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import suggestion.EditorScreen;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChordDialogsTest {

    /** A C major song holding one G chord. */
    static EditorScreen songWithG() {
        EditorScreen screen = EditorScreen.newDocument();
        screen.setScale(Scale.Companion.getCMajor());
        screen.document().songModel.undoOps.addItem(new ChordEvent(new Chord(Note.G, ChordType.Major), Duration.QuarterNote), "Add Item");
        idle();
        return screen;
    }

    @Test
    public void j28_alterationTabs_choosingAVoicingAltersTheChord_aLockedQualityShowsTheLock() {
        EditorScreen screen = songWithG();
        click(screen.activity.findViewById(R.id.song).findViewById(R.id.alter_button));
        View dialog = screen.top();
        TabLayout tabs = EditorScreen.all(dialog, TabLayout.class).get(0);
        assertEquals(Arrays.asList("Qualities", "Voicings", "Alt. Bass", "Intervals"), tabTitles(tabs));

        // Qualities: a seventh is a locked chord type.
        click(addButton(dialog, "G7"));
        assertEquals("This chord type is locked.", EditorScreen.alertTitle());
        EditorScreen.alertDialog().dismiss();
        idle();

        // Alt. Bass: an alternate bass is locked too.
        tabs.getTabAt(2).select();
        EditorScreen.settle();
        click(addButton(dialog, "G/B"));
        assertEquals("This chord type is locked.", EditorScreen.alertTitle());
        EditorScreen.alertDialog().dismiss();
        idle();
        assertEquals(new Chord(Note.G, ChordType.Major), onlyChord(screen));

        tabs.getTabAt(1).select();
        EditorScreen.settle();
        click(addButton(dialog, "G (b)"));
        EditorScreen.settle();
        Chord altered = onlyChord(screen);
        assertEquals(Note.G, altered.root);
        assertEquals(1, altered.inversion);
        assertEquals("Alter", last(screen.undoTitles()));
        assertTrue(screen.dialogs().isEmpty());
    }

    @Test
    public void j29_intervalEditor_flatThirdMakesItMinor() {
        EditorScreen screen = songWithG();
        click(screen.activity.findViewById(R.id.song).findViewById(R.id.alter_button));
        View dialog = screen.top();
        EditorScreen.all(dialog, TabLayout.class).get(0).getTabAt(3).select();
        EditorScreen.settle();

        click(find(dialog, "♭3"));
        click(addButton(dialog, "Gm"));
        EditorScreen.settle();
        Chord altered = onlyChord(screen);
        assertEquals(ChordType.Minor, altered.type);
        assertEquals(Note.G, altered.root);
        assertEquals("Alter", last(screen.undoTitles()));
    }

    @Test
    public void j29_aFormulaThatNamesNoChordTypeIsShownAndLocked() {
        EditorScreen screen = songWithG();
        click(screen.activity.findViewById(R.id.song).findViewById(R.id.alter_button));
        View dialog = screen.top();
        EditorScreen.all(dialog, TabLayout.class).get(0).getTabAt(3).select();
        EditorScreen.settle();
        click(find(EditorScreen.rowOf(find(dialog, "♭3"), R.id.radiogroup), "Off"));
        click(find(dialog, "♭7"));
        assertTrue(texts(dialog).contains("5 ♭7"));

        click(addButton(dialog, "G7sus"));
        assertEquals("This chord type is locked.", EditorScreen.alertTitle());
        assertEquals(new Chord(Note.G, ChordType.Major), onlyChord(screen));
    }

    @Test
    public void j30_chordCatalog_choosesAndAddsAChord_aLockedTypeShowsTheLock() {
        EditorScreen screen = songWithG();
        screen.menu("Chord Catalog");
        View dialog = screen.top();
        EditorScreen.choose(dialog.findViewById(R.id.note_spinner), "F");
        EditorScreen.choose(dialog.findViewById(R.id.chord_type_spinner), "7");
        assertTrue(EditorScreen.texts(dialog).contains("F"));
        click(find(dialog, "Add to song"));
        assertEquals("This chord type is locked.", EditorScreen.alertTitle());
        EditorScreen.alertDialog().dismiss();
        idle();
        assertEquals(1, chords(screen).size());

        EditorScreen.choose(dialog.findViewById(R.id.chord_type_spinner), "minor");
        click(find(dialog, "Add to song"));
        assertEquals(new Chord(Note.F, ChordType.Minor), chords(screen).get(1));
        assertEquals("Add Chord", last(screen.undoTitles()));
        assertTrue(screen.dialogs().isEmpty());
    }

    @Test
    public void j31_customChord_previewPlaysTheEditedChord_addIsLocked() throws Exception {
        EditorScreen screen = songWithG();
        screen.menu("Custom Chord");
        View dialog = screen.top();
        click(find(dialog, "♭3"));
        ChordCellView cell = EditorScreen.all(dialog, ChordCellView.class).get(0);
        assertEquals(ChordType.Minor, cell.getChord().type);

        ui.piano.PianoView piano = EditorScreen.all(screen.root(), ui.piano.PianoView.class).get(0);
        click(cell);
        assertEquals(3, cell.getChord().notes().size());
        assertEquals(pitchClasses(cell.getChord()), EditorScreen.litPitchClasses(piano, 3));

        click(cell.findViewById(R.id.add_button));
        assertEquals("Custom chords are a locked feature.", EditorScreen.alertTitle());
        assertEquals(1, chords(screen).size());
        EditorScreen.alertDialog().dismiss();

        // A formula that names no chord type is still shown.
        click(find(EditorScreen.rowOf(find(dialog, "♭3"), R.id.radiogroup), "Off"));
        click(find(dialog, "♭7"));
        assertTrue(texts(dialog).contains("5 ♭7"));
    }

    @Test
    public void j32_classicProgressions_listed_addIsLocked() throws Exception {
        EditorScreen screen = songWithG();
        screen.menu("Classic Progressions");
        View dialog = screen.top();
        List<String> shown = texts(dialog);
        assertTrue(shown.containsAll(Arrays.asList("I - V - vi - IV", "ii - V - I", "Twelve-Bar Blues", "Canon")));

        View row = EditorScreen.rowOf(find(dialog, "ii - V - I"), R.id.menu_button);
        click(row.findViewById(R.id.menu_button));
        EditorScreen.choosePopupItem("Add to Song");
        assertEquals("This feature is locked.", EditorScreen.alertTitle());
        assertEquals(1, chords(screen).size());
    }

    @Test
    public void j33_scaleDetector_listsTheScalesOfTheSongsChords_openAppliesOne() {
        EditorScreen screen = songWithG();
        screen.document().songModel.undoOps.addItem(new ChordEvent(new Chord(Note.C, ChordType.Major), Duration.QuarterNote), "Add Item");
        screen.document().songModel.undoOps.addItem(new ChordEvent(new Chord(Note.F, ChordType.Major), Duration.QuarterNote), "Add Item");
        idle();
        screen.menu("Detect Scale");
        View dialog = screen.top();
        List<String> shown = texts(dialog);
        assertTrue(shown.containsAll(Arrays.asList("C major", "A natural minor", "D dorian", "100% match")));
        for (String text : shown) {
            if (text.endsWith("% match")) assertTrue(text, Integer.parseInt(text.substring(0, text.indexOf('%'))) >= 80);
        }

        View row = EditorScreen.rowOf(find(dialog, "A natural minor"), R.id.accessory_button);
        click(find(row, "Open"));
        assertEquals(ScaleType.Aeolian, screen.document().getSelectedScale().getType());
        assertEquals(Note.A, screen.document().getSelectedScale().getNoteEx().note);
        assertEquals("Set Scale", last(screen.undoTitles()));
        assertTrue(screen.dialogs().isEmpty());
    }

    static java.util.Set<Integer> pitchClasses(Chord chord) {
        java.util.Set<Integer> classes = new java.util.TreeSet<>();
        for (app.notation.CastNote note : chord.notes()) classes.add(note.note.ordinal());
        return classes;
    }

    static List<Chord> chords(EditorScreen screen) {
        List<Chord> chords = new java.util.ArrayList<>();
        for (SongItem item : screen.document().songModel.song.items) {
            if (item instanceof ChordEvent) chords.add(((ChordEvent) item).chord);
        }
        return chords;
    }

    /** The add button of the shown chord cell whose symbol is [symbol]. */
    static View addButton(View root, String symbol) {
        for (ChordCellView cell : EditorScreen.all(root, ChordCellView.class)) {
            if (cell.isShown() && symbol.contentEquals(((TextView) cell.findViewById(R.id.title)).getText())) {
                return cell.findViewById(R.id.add_button);
            }
        }
        throw new AssertionError("no chord cell " + symbol + " in " + texts(root));
    }

    static Chord onlyChord(EditorScreen screen) {
        Chord chord = null;
        for (SongItem item : screen.document().songModel.song.items) {
            if (item instanceof ChordEvent) {
                assertEquals(null, chord);
                chord = ((ChordEvent) item).chord;
            }
        }
        return chord;
    }

    static List<String> tabTitles(TabLayout tabs) {
        List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        return titles;
    }

    static String last(List<String> list) {
        return list.get(list.size() - 1);
    }
}
