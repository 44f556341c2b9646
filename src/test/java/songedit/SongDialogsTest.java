/*
 * Drives the editor's song dialogs through the UI: duration, transpose, borrowing and modulation,
 * time signature, tempo and section editing. Each test first builds a C major song with three
 * chords through cMajorSong. It then clicks and picks values in a dialog and checks the changed
 * song item or field, the name of the last undoable edit, and the label shown afterwards. Spinners
 * use device-like selection reporting, set before each test and cleared after it.
 */
package songedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;

import com.seldavel.music2.Duration;
import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.chord.ChordType;
import com.seldavel.music2.note.Note;
import com.seldavel.music2.scale.Scale;
import com.seldavel.music2.scale.ScaleType;
import com.seldavel.music2.song.ChordEvent;
import com.seldavel.music2.song.ScaleMarker;
import com.seldavel.music2.song.SectionMarker;
import com.seldavel.music2.song.SongItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import testing.EditorTestBase;

/** Duration, transpose, borrow, modulation, time signature, tempo, section edit. */
public class SongDialogsTest extends EditorTestBase {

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
        // System properties are shared by the whole JVM, so clearing the property keeps later
        // tests on Robolectric's default spinner behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** A new document in C major (picked in the scale dialog) holding C, F and G quarter chords. */
    private void cMajorSong() {
        newDocument();
        click("Select a Scale");
        click("Choose");
        addChords(new Chord(Note.C, ChordType.Major), new Chord(Note.F, ChordType.Major), new Chord(Note.G, ChordType.Major));
    }

    /**
     * After cMajorSong, index 0 is the chosen scale marker and indices 1 to 3 are the C, F and G
     * chords.
     */
    private SongItem item(int index) {
        return song().items.get(index);
    }

    @Test
    public void durationDialogSetsAStandardDuration() {
        cMajorSong();
        System.clearProperty("robolectric.useRealSpinnerSelection"); // as the start command: listeners run in setSelection
        // Row 1 is the C chord, the first chord after the scale marker.
        click(row(1).findViewById(com.seldavel.suggester.lite.R.id.duration_button));
        click("Dotted Whole Note");
        click("Ok");

        assertEquals(Duration.DottedWholeNote, ((ChordEvent) item(1)).internalDuration);
        assertEquals("Set Duration", lastEdit());
    }

    @Test
    public void customDurationsAreLocked() {
        cMajorSong();
        click(row(1).findViewById(com.seldavel.suggester.lite.R.id.duration_button));
        // 5/16 is a custom length, not a standard duration, so the dialog shows the locked-feature
        // message. The chord keeps its quarter note length.
        choose((Spinner) find("sixteenths_spinner"), "5/16");
        click("Ok");

        find("Custom durations are a locked feature.");
        assertEquals(Duration.QuarterNote, ((ChordEvent) item(1)).internalDuration);
    }

    @Test
    public void transposeSongMovesChordsAndScale() {
        cMajorSong();
        menu("Transpose Song");
        // Transposing up two semitones turns C major into D major and moves the roots C, F and G
        // to D, G and A, which the checks below expect.
        choose((Spinner) find("semitone_spinner"), "+2 : D major");
        click("Transpose");

        ScaleMarker marker = (ScaleMarker) item(0);
        assertEquals("D", marker.scale.getNoteEx().toString());
        assertEquals(Note.D, ((ChordEvent) item(1)).chord.root);
        assertEquals(Note.G, ((ChordEvent) item(2)).chord.root);
        assertEquals(Note.A, ((ChordEvent) item(3)).chord.root);
        assertEquals("Transpose Song", lastEdit());
        find("Chords in D major");
    }

    @Test
    public void borrowFromAnotherScaleListsRelatedScales() {
        cMajorSong();
        menu("Borrow from Another Scale");
        // The whole screen's text is included in each failure message, so a missing scale shows
        // what was listed instead.
        String screen = screenText();
        for (String scale : new String[] {"Relative Scale", "Parallel Scale", "A natural minor", "C natural minor"}) {
            assertTrue(scale + " not listed:\n" + screen, screen.contains(scale));
        }
    }

    @Test
    public void addModulationAddsAScaleMarker() {
        cMajorSong();
        menu("Add Modulation");
        find("Relative Scale");
        click("Select"); // the first related scale, "Parallel Scale": the minor on the same tonic

        // The new marker is appended after the three chords, at index 4.
        SongItem last = item(4);
        assertTrue(last instanceof ScaleMarker);
        assertEquals(ScaleType.Aeolian, ((ScaleMarker) last).scale.getType());
        assertEquals("C", ((ScaleMarker) last).scale.getNoteEx().toString());
        assertEquals("Add Modulation", lastEdit());

        // With the default settings enharmonic spellings are hidden: no scale is listed twice (A♯ and B♭ major).
        menu("Add Modulation");
        views.ScaleCollectionView collection = first(views.ScaleCollectionView.class);
        // Scrolling to position 4 and idling lays out the section holding "Other Closely Related
        // Scales", so find can reach its row.
        collection.scrollToPosition(4);
        idle();
        androidx.recyclerview.widget.RecyclerView others = (androidx.recyclerview.widget.RecyclerView) rowOf(
                find("Other Closely Related Scales"), com.seldavel.suggester.lite.R.id.recyclerview)
                .findViewById(com.seldavel.suggester.lite.R.id.recyclerview);
        java.util.Set<String> scales = new java.util.HashSet<>();
        // Each adapter position is bound to a fresh holder of view type 0 rather than read from
        // visible rows, so items scrolled off screen are checked too.
        for (int i = 0; i < others.getAdapter().getItemCount(); i++) {
            androidx.recyclerview.widget.RecyclerView.ViewHolder holder = others.getAdapter().createViewHolder(others, 0);
            others.getAdapter().bindViewHolder(holder, i);
            Scale scale = ((app.scale.ui.ScaleCellView) holder.itemView).getScale();
            // A scale is keyed by note and scale type. Set.add returns false on a repeated key,
            // which fails the check with that scale's text.
            assertTrue(scale.toString(), scales.add(scale.getNoteEx().note + " " + scale.getType()));
        }
        // At least two scales must be listed, so the uniqueness check is not trivially met.
        assertTrue(scales.size() > 1);
    }

    @Test
    public void timeSignatureDialogSetsTheTimeSignature() {
        cMajorSong();
        // The time signature button is found by its label, the current 4/4.
        click("4/4");
        choose((Spinner) find("numerator_spinner"), "3");
        click("Ok");

        assertEquals(3, song().timeSignature.numerator);
        // Only the numerator was picked, so the denominator stays 4.
        assertEquals(4, song().timeSignature.denominator);
        assertEquals("Set Time Signature", lastEdit());
        find("3/4");
    }

    @Test
    public void tempoDialogSetsTheTempo() {
        cMajorSong();
        click("120 BPM");
        find("Tempo (BPM)");
        EditText typed = first(EditText.class); // the picker's field, typed into without Done
        typed.requestFocus();
        typed.setText("90");
        click("OK");

        assertEquals(90, song().tempo);
        assertEquals("Set Tempo", lastEdit());
        find("90 BPM");
    }

    @Test
    public void sectionEditSetsTitleAndRepeatCount() {
        cMajorSong();
        menu("Add Section");
        // Row 4 is the new section, appended after the scale marker and the three chords.
        click(row(4).findViewById(com.seldavel.suggester.lite.R.id.edit_button));
        find("Section");
        first(EditText.class).setText("Chorus");
        // The picker's value becomes the section's playCount.
        first(NumberPicker.class).setValue(3);
        click("OK");

        SectionMarker section = (SectionMarker) item(4);
        assertEquals("Chorus", section.title);
        assertEquals(3, section.playCount);
        find("Chorus");
    }
}
