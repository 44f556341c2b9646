package app.scale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.Spinner;

import com.seldavel.music2.Duration;
import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.chord.ChordType;
import com.seldavel.music2.note.Note;
import com.seldavel.music2.scale.Scale;
import com.seldavel.music2.scale.ScaleType;
import com.seldavel.music2.song.ChordEvent;
import com.seldavel.music2.song.ScaleMarker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import songedit.EditorHarness;

/** J35 scale picker (tonic, type with locks, Choose), J36 custom scale editor (select locked), enharmonic spelling. */
@RunWith(RobolectricTestRunner.class)
public class ScaleDialogsTest {

    /** Picks the spinner entry whose text (lock padding aside) is label, as a user taps it. */
    static int select(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (label.equals(String.valueOf(spinner.getItemAtPosition(i)).trim())) {
                spinner.setSelection(i);
                EditorHarness.idle();
                return i;
            }
        }
        throw new AssertionError("no entry " + label);
    }

    @Test
    public void scalePickerSetsTheChosenTonicAndType() {
        EditorHarness editor = EditorHarness.newDocument();
        editor.click("Select a Scale");
        assertNotNull(editor.find("C major"));
        select((Spinner) editor.require("note_spinner"), "D");
        select((Spinner) editor.require("scaletype_spinner"), ScaleType.Dorian.title.base);
        // The picker's heading and member list follow the choice before it is confirmed.
        editor.require("D dorian");
        editor.require("D, E, F, G, A, B, C");
        editor.click("Choose");

        assertEquals(1, editor.song().song.items.size());
        Scale scale = ((ScaleMarker) editor.song().song.items.get(0)).scale;
        assertEquals(ScaleType.Dorian, scale.getType());
        assertEquals("D", scale.getNoteEx().toString());
        assertTrue(editor.screenText().contains("D dorian"));
    }

    @Test
    public void lockedScaleTypesShowTheLockAndCannotBeChosen() {
        EditorHarness editor = EditorHarness.newDocument();
        editor.click("Select a Scale");
        Spinner types = (Spinner) editor.require("scaletype_spinner");
        int locked = select(types, ScaleType.HarmonicMinor.title.base);
        CharSequence entry = (CharSequence) types.getItemAtPosition(locked);
        assertEquals(1, ((Spanned) entry).getSpans(0, entry.length(), ImageSpan.class).length);
        assertTrue(types.getItemAtPosition(0) instanceof String);
        editor.click("Choose");

        editor.require("This scale type is locked.");
        assertTrue(editor.song().song.items.isEmpty());
    }

    @Test
    public void customScaleEditorSelectIsLocked() {
        EditorHarness editor = EditorHarness.newDocument();
        editor.click("Select a Scale");
        editor.click("Custom");
        editor.require("scalename_edittext");
        editor.click("Select");

        editor.require("Custom scales are a locked feature.");
        assertTrue(editor.song().song.items.isEmpty());
    }

    /** A song in E major (picked in the scale dialog) holding E, A, B and C♯m. */
    static EditorHarness eMajorSong() {
        EditorHarness editor = EditorHarness.newDocument();
        editor.click("Select a Scale");
        select((Spinner) editor.require("note_spinner"), "E");
        editor.click("Choose");
        for (Chord chord : new Chord[] {new Chord(Note.E, ChordType.Major), new Chord(Note.A, ChordType.Major),
                new Chord(Note.B, ChordType.Major), new Chord(Note.CsDb, ChordType.Minor)}) {
            editor.song().undoOps.addItem(new ChordEvent(chord, Duration.QuarterNote), "Add Chord");
        }
        EditorHarness.idle();
        return editor;
    }

    @Test
    public void detectScaleSpellsEachScaleWithTheFewerAccidentals() {
        EditorHarness editor = eMajorSong();
        editor.menu("Detect Scale");
        String screen = editor.screenText();
        for (String scale : new String[] {"C♯ natural minor", "F♯ dorian", "G♯ phrygian"}) {
            assertTrue(scale + " not listed:\n" + screen, screen.contains(scale));
        }
        assertFalse(screen, screen.contains("♭"));
    }

    @Test
    public void transposeSongNamesAndSetsTheSameSpelling() {
        EditorHarness editor = eMajorSong();
        editor.menu("Transpose Song");
        Spinner semitones = (Spinner) editor.require("semitone_spinner");
        select(semitones, "-3 : D♭ major");
        select(semitones, "+9 : D♭ major");
        select(semitones, "+2 : F♯ major");
        editor.click("Transpose");

        assertEquals("Fs", ((ScaleMarker) editor.song().song.items.get(0)).scale.getNoteEx().toString());
        assertTrue(editor.screenText(), editor.screenText().contains("D♯m"));
    }
}
