package songedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.seldavel.music2.Duration;
import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.chord.ChordType;
import com.seldavel.music2.note.Note;
import com.seldavel.music2.scale.ScaleType;
import com.seldavel.music2.song.ChordEvent;
import com.seldavel.music2.song.ScaleMarker;
import com.seldavel.music2.song.SectionMarker;
import com.seldavel.music2.song.SongItem;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.song.SongRecyclerView;
import app.undo.Undoable;

/** J34 duration, J37 transpose, J38 borrow, J39 modulation, J40 time signature, J41 tempo, J42 section edit. */
@RunWith(RobolectricTestRunner.class)
public class SongDialogsTest {

    /**
     * Spinners report a selection as a device does: after layout, and only when it changed
     * (Robolectric's default reports each setSelection at once, even an unchanged one).
     */
    @Before
    public void deviceSpinners() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void defaultSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** A new document in C major (picked in the scale dialog) holding C, F and G quarter chords. */
    private static EditorHarness cMajorSong() {
        EditorHarness editor = EditorHarness.newDocument();
        editor.click("Select a Scale");
        editor.click("Choose");
        for (Note root : new Note[] {Note.C, Note.F, Note.G}) {
            editor.song().undoOps.addItem(new ChordEvent(new Chord(root, ChordType.Major), Duration.QuarterNote), "Add Chord");
        }
        EditorHarness.idle();
        return editor;
    }

    private static String lastEdit(EditorHarness editor) {
        List<?> undo = editor.song().history.undoStack;
        return ((Undoable) undo.get(undo.size() - 1)).getTitle();
    }

    private static View row(EditorHarness editor, int position) {
        RecyclerView list = editor.first(SongRecyclerView.class);
        list.scrollToPosition(position);
        EditorHarness.idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is not shown", holder);
        return holder.itemView;
    }

    private static int select(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (label.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
                EditorHarness.idle();
                return i;
            }
        }
        throw new AssertionError("no entry " + label + " in " + spinner);
    }

    private static SongItem item(EditorHarness editor, int index) {
        return editor.song().song.items.get(index);
    }

    @Test
    public void durationDialogSetsAStandardDuration() {
        EditorHarness editor = cMajorSong();
        System.clearProperty("robolectric.useRealSpinnerSelection"); // as the start command: listeners run in setSelection
        row(editor, 1).findViewById(com.seldavel.suggester.lite.R.id.duration_button).performClick();
        EditorHarness.idle();
        editor.click("Dotted Whole Note");
        editor.click("Ok");

        assertEquals(Duration.DottedWholeNote, ((ChordEvent) item(editor, 1)).internalDuration);
        assertEquals("Set Duration", lastEdit(editor));
    }

    @Test
    public void customDurationsAreLocked() {
        EditorHarness editor = cMajorSong();
        row(editor, 1).findViewById(com.seldavel.suggester.lite.R.id.duration_button).performClick();
        EditorHarness.idle();
        select((Spinner) editor.require("sixteenths_spinner"), "5/16");
        editor.click("Ok");

        editor.require("Custom durations are a locked feature.");
        assertEquals(Duration.QuarterNote, ((ChordEvent) item(editor, 1)).internalDuration);
    }

    @Test
    public void transposeSongMovesChordsAndScale() {
        EditorHarness editor = cMajorSong();
        editor.menu("Transpose Song");
        select((Spinner) editor.require("semitone_spinner"), "+2 : D major");
        editor.click("Transpose");

        ScaleMarker marker = (ScaleMarker) item(editor, 0);
        assertEquals("D", marker.scale.getNoteEx().toString());
        assertEquals(Note.D, ((ChordEvent) item(editor, 1)).chord.root);
        assertEquals(Note.G, ((ChordEvent) item(editor, 2)).chord.root);
        assertEquals(Note.A, ((ChordEvent) item(editor, 3)).chord.root);
        assertEquals("Transpose Song", lastEdit(editor));
        editor.require("Chords in D major");
    }

    @Test
    public void borrowFromAnotherScaleListsRelatedScales() {
        EditorHarness editor = cMajorSong();
        editor.menu("Borrow from Another Scale");
        String screen = editor.screenText();
        for (String scale : new String[] {"Relative Scale", "Parallel Scale", "A natural minor", "C natural minor"}) {
            assertTrue(scale + " not listed:\n" + screen, screen.contains(scale));
        }
    }

    @Test
    public void addModulationAddsAScaleMarker() {
        EditorHarness editor = cMajorSong();
        editor.menu("Add Modulation");
        editor.require("Relative Scale");
        editor.click("Select"); // the first related scale, "Parallel Scale": the minor on the same tonic

        SongItem last = item(editor, 4);
        assertTrue(last instanceof ScaleMarker);
        assertEquals(ScaleType.Aeolian, ((ScaleMarker) last).scale.getType());
        assertEquals("C", ((ScaleMarker) last).scale.getNoteEx().toString());
        assertEquals("Add Modulation", lastEdit(editor));

        // With scale degrees shown, only one spelling per tonic is scanned for the other scales.
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(editor.activity).edit()
                .putBoolean("showScaleDegreeWhenPickingNote", true).commit();
        editor.menu("Add Modulation");
        editor.require("Relative Scale");
    }

    @Test
    public void timeSignatureDialogSetsTheTimeSignature() {
        EditorHarness editor = cMajorSong();
        editor.click("4/4");
        select((Spinner) editor.require("numerator_spinner"), "3");
        editor.click("Ok");

        assertEquals(3, editor.song().song.timeSignature.numerator);
        assertEquals(4, editor.song().song.timeSignature.denominator);
        assertEquals("Set Time Signature", lastEdit(editor));
        editor.require("3/4");
    }

    @Test
    public void tempoDialogSetsTheTempo() {
        EditorHarness editor = cMajorSong();
        editor.click("120 BPM");
        editor.require("Tempo (BPM)");
        EditText typed = editor.first(EditText.class); // the picker's field, typed into without Done
        typed.requestFocus();
        typed.setText("90");
        editor.click("OK");

        assertEquals(90, editor.song().song.tempo);
        assertEquals("Set Tempo", lastEdit(editor));
        editor.require("90 BPM");
    }

    @Test
    public void sectionEditSetsTitleAndRepeatCount() {
        EditorHarness editor = cMajorSong();
        editor.menu("Add Section");
        row(editor, 4).findViewById(com.seldavel.suggester.lite.R.id.edit_button).performClick();
        EditorHarness.idle();
        editor.require("Section");
        editor.first(EditText.class).setText("Chorus");
        editor.first(NumberPicker.class).setValue(3);
        editor.click("OK");

        SectionMarker section = (SectionMarker) item(editor, 4);
        assertEquals("Chorus", section.title);
        assertEquals(3, section.playCount);
        editor.require("Chorus");
    }
}
