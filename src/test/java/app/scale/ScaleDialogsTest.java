/*
 * Drives the scale dialogs through the editor test base. The picker's tonic and type spinners
 * update its heading and member list before Choose adds a single scale marker. A locked type shows
 * an image in its spinner entry and is refused, and the custom editor's Select is refused as
 * locked, in both cases leaving the song empty. An E major song holding E, A, B and C♯m is then
 * used to check that Detect Scale and Transpose Song spell names with the fewer accidentals.
 */
package app.scale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.Spinner;

import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.chord.ChordType;
import com.seldavel.music2.note.Note;
import com.seldavel.music2.scale.Scale;
import com.seldavel.music2.scale.ScaleType;
import com.seldavel.music2.song.ScaleMarker;

import org.junit.Test;

import testing.EditorTestBase;

/** Scale picker (tonic, type with locks, Choose), custom scale editor (select locked), enharmonic spelling. */
public class ScaleDialogsTest extends EditorTestBase {

    @Test
    public void scalePickerSetsTheChosenTonicAndType() {
        newDocument();
        click("Select a Scale");
        find("C major");
        choose((Spinner) find("note_spinner"), "D");
        // The spinner entries are matched by the type's base title, so the text chosen here is the
        // title without any lock decoration.
        choose((Spinner) find("scaletype_spinner"), ScaleType.Dorian.title.base);
        // The picker's heading and member list follow the choice before it is confirmed.
        find("D dorian");
        // D dorian uses the C major notes starting on D, so the members carry no accidentals.
        find("D, E, F, G, A, B, C");
        click("Choose");

        assertEquals(1, song().items.size());
        Scale scale = ((ScaleMarker) song().items.get(0)).scale;
        assertEquals(ScaleType.Dorian, scale.getType());
        // The tonic's spelling is checked as "D", not only its pitch.
        assertEquals("D", scale.getNoteEx().toString());
        assertTrue(screenText().contains("D dorian"));
    }

    @Test
    public void lockedScaleTypesShowTheLockAndCannotBeChosen() {
        newDocument();
        click("Select a Scale");
        Spinner types = (Spinner) find("scaletype_spinner");
        // choose returns the position it selected, which is used to read back the raw entry.
        int locked = choose(types, ScaleType.HarmonicMinor.title.base);
        CharSequence entry = (CharSequence) types.getItemAtPosition(locked);
        // A locked entry is a Spanned carrying exactly one ImageSpan, while the first entry, an
        // unlocked type, is a plain String.
        assertEquals(1, ((Spanned) entry).getSpans(0, entry.length(), ImageSpan.class).length);
        assertTrue(types.getItemAtPosition(0) instanceof String);
        click("Choose");

        find("This scale type is locked.");
        // The refusal leaves the new document without any scale marker.
        assertTrue(song().items.isEmpty());
    }

    @Test
    public void customScaleEditorSelectIsLocked() {
        newDocument();
        click("Select a Scale");
        click("Custom");
        // Typed key by key, each letter goes where the cursor is, after the last.
        android.widget.EditText name = (android.widget.EditText) find("scalename_edittext");
        // The cursor goes to the end first so that each inserted key lands after the existing
        // text, as typing would.
        name.setSelection(name.length());
        for (char key : "Mine".toCharArray()) name.getText().insert(name.getSelectionEnd(), String.valueOf(key));
        assertTrue(name.getText().toString(), name.getText().toString().endsWith("Mine"));
        click("Select");

        find("Custom scales are a locked feature.");
        // Even with a name entered, Select adds nothing to the song.
        assertTrue(song().items.isEmpty());
    }

    /** A song in E major (picked in the scale dialog) holding E, A, B and C♯m. */
    private void eMajorSong() {
        newDocument();
        click("Select a Scale");
        choose((Spinner) find("note_spinner"), "E");
        click("Choose");
        // The song then holds the E major marker followed by these four chords.
        addChords(new Chord(Note.E, ChordType.Major), new Chord(Note.A, ChordType.Major),
                new Chord(Note.B, ChordType.Major), new Chord(Note.CsDb, ChordType.Minor));
    }

    @Test
    public void detectScaleSpellsEachScaleWithTheFewerAccidentals() {
        eMajorSong();
        menu("Detect Scale");
        String screen = screenText();
        // E, A, B and C♯m all fit the modes of E major. C♯ natural minor takes four sharps where
        // D♭ minor would need eight flats, so only sharp spellings are expected.
        for (String scale : new String[] {"C♯ natural minor", "F♯ dorian", "G♯ phrygian"}) {
            assertTrue(scale + " not listed:\n" + screen, screen.contains(scale));
        }
        // No flat may appear anywhere on the screen.
        assertFalse(screen, screen.contains("♭"));
    }

    @Test
    public void transposeSongNamesAndSetsTheSameSpelling() {
        eMajorSong();
        menu("Transpose Song");
        Spinner semitones = (Spinner) find("semitone_spinner");
        // Each spinner label pairs an offset with the key it reaches. From E, −3 and +9 land on
        // the same pitch class, so both labels read D♭ major, which has five flats against C♯
        // major's seven sharps.
        choose(semitones, "-3 : D♭ major");
        choose(semitones, "+9 : D♭ major");
        // +2 from E reaches F♯ major; this is the offset actually applied.
        choose(semitones, "+2 : F♯ major");
        click("Transpose");

        // The marker's tonic is stored with the "Fs" spelling shown in the label, and C♯m moves up
        // two semitones to D♯m.
        assertEquals("Fs", ((ScaleMarker) song().items.get(0)).scale.getNoteEx().toString());
        assertTrue(screenText(), screenText().contains("D♯m"));
    }
}
