package suggestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static suggestion.EditorScreen.click;
import static suggestion.EditorScreen.find;
import static suggestion.EditorScreen.idle;
import static suggestion.EditorScreen.texts;

import android.view.View;

import app.ui.chord.ChordCellView;
import com.seldavel.music2.scale.Scale;
import com.seldavel.music2.song.ChordEvent;
import com.seldavel.music2.song.SongItem;
import com.seldavel.suggester.lite.R;

import app.editor2.SongEditor;
import com.seldavel.music2.Instrument;
import com.seldavel.music2.phrase.ArpeggioMode;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SuggestionPanelTest {

    @Test
    public void j24_scaleChordsByCategory_addButtonAddsTheChord() {
        EditorScreen screen = EditorScreen.newDocument();
        screen.setScale(Scale.Companion.getCMajor());
        View panel = screen.activity.findViewById(R.id.suggestion);
        List<String> shown = texts(panel);
        assertEquals("Chords in C major", shown.get(0));
        assertTrue(shown.contains("Triad"));
        assertTrue(shown.containsAll(java.util.Arrays.asList("C", "Dm", "Em", "F", "G", "Am", "B°")));

        ChordCellView g = cell(panel, "G");
        click(g.findViewById(R.id.add_button));
        EditorScreen.settle();

        List<SongItem> items = screen.document().songModel.song.items;
        SongItem last = items.get(items.size() - 1);
        assertTrue(last instanceof ChordEvent);
        assertEquals(g.getChord(), ((ChordEvent) last).chord);
        assertEquals("Add Item", screen.undoTitles().get(screen.undoTitles().size() - 1));
    }

    @Test
    public void j24_withoutAScale_showStandardChords() {
        EditorScreen screen = EditorScreen.newDocument();
        View panel = screen.activity.findViewById(R.id.suggestion);
        assertEquals("Suggestions", texts(panel).get(0));
        click(find(panel, "Show Standard Chords"));

        List<String> shown = texts(panel);
        assertTrue(!shown.contains("Show Standard Chords"));
        assertTrue(shown.contains("Major"));
        assertTrue(shown.containsAll(java.util.Arrays.asList("C", "D", "E", "F", "G", "A", "B")));
    }

    @Test
    public void j25_spinnersSetABasicChoiceAndLockTheOthers() {
        EditorScreen screen = EditorScreen.newDocument();
        android.widget.Spinner modes = screen.activity.findViewById(R.id.arpeggiomode_spinner);
        android.widget.Spinner instruments = screen.activity.findViewById(R.id.instrument_spinner);
        SongEditor document = screen.document();

        choose(modes, "Up");
        assertEquals(ArpeggioMode.Up, document.document.arpeggiation.mode);
        assertEquals("Set Arpeggiation", last(screen.undoTitles()));
        choose(modes, "Down 🔒");
        assertEquals("This arpeggio mode is locked.", EditorScreen.alertTitle());
        assertEquals(ArpeggioMode.Up, document.document.arpeggiation.mode);
        assertEquals("Up", modes.getSelectedItem());

        choose(instruments, "Organ");
        assertEquals(Instrument.Organ, document.document.instrument);
        assertEquals("Set Instrument", last(screen.undoTitles()));
        choose(instruments, "Acoustic Guitar 🔒");
        assertEquals("This instrument is locked.", EditorScreen.alertTitle());
        assertEquals(Instrument.Organ, document.document.instrument);
        assertEquals("Organ", instruments.getSelectedItem());
    }

    @Test
    public void j26_j27_tappingAChordCellPreviewsItOnThePiano() throws Exception {
        EditorScreen screen = EditorScreen.newDocument();
        screen.setScale(Scale.Companion.getCMajor());
        View panel = screen.activity.findViewById(R.id.suggestion);
        ui.piano.PianoView piano = EditorScreen.all(screen.root(), ui.piano.PianoView.class).get(0);

        click(cell(panel, "F"));
        // The preview plays on the sequencer's own thread: the keys light as its notes arrive.
        java.util.TreeSet<Integer> pitchClasses = new java.util.TreeSet<>();
        long deadline = System.currentTimeMillis() + 5_000;
        while (pitchClasses.size() < 3 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            idle();
            for (int key = 0; key < piano.notes.length; key++) if (piano.notes[key] != 0) pitchClasses.add(key % 12);
        }
        assertEquals(new java.util.TreeSet<>(java.util.Arrays.asList(0, 5, 9)), pitchClasses); // F A C
        // A tap previews only: the song is unchanged (it holds just the scale marker).
        assertEquals(1, screen.document().songModel.song.items.size());
    }

    @Test
    public void j26_chordCellMenuCopiesAndLocksTriggerByMidi() {
        EditorScreen screen = EditorScreen.newDocument();
        screen.setScale(Scale.Companion.getCMajor());
        View panel = screen.activity.findViewById(R.id.suggestion);
        ChordCellView g = cell(panel, "G");
        g.showContextMenu();
        idle();
        EditorScreen.chooseListItem("Copy");
        android.content.ClipboardManager clipboard = screen.activity.getSystemService(android.content.ClipboardManager.class);
        assertEquals(g.getChord().toJson(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        g.showContextMenu();
        idle();
        EditorScreen.chooseListItem("Trigger by MIDI");
        assertEquals("Triggering by MIDI is a locked feature.", EditorScreen.alertTitle());
    }

    /** Picks an entry of a spinner's list by its label. */
    static void choose(android.widget.Spinner spinner, String label) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (label.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no entry " + label);
    }

    static String last(List<String> list) {
        return list.get(list.size() - 1);
    }

    static ChordCellView cell(View root, String symbol) {
        for (ChordCellView cell : EditorScreen.all(root, ChordCellView.class)) {
            if (cell.isShown() && symbol.contentEquals(((android.widget.TextView) cell.findViewById(R.id.title)).getText())) return cell;
        }
        throw new AssertionError("no chord cell " + symbol);
    }
}
