/*
 * Robolectric tests of the editor's suggestion panel, run through the EditorTestBase helpers. Each
 * test opens a new document and, where it needs one, sets C major as the scale. It then reads the
 * panel's shown texts, taps chord cells, add buttons and context-menu items, or picks spinner
 * entries. Finally it checks the song model, the title of the last undoable edit, the lock alerts,
 * the clipboard or the piano's lit keys.
 */
package suggestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import app.ui.chord.ChordCellView;
import com.seldavel.music2.scale.Scale;
import com.seldavel.music2.song.ChordEvent;
import com.seldavel.music2.song.SongItem;
import com.seldavel.suggester.lite.R;

import app.editor2.SongEditor;
import com.seldavel.music2.Instrument;
import com.seldavel.music2.phrase.ArpeggioMode;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.annotation.Config;

import testing.EditorTestBase;

/**
 * Every test runs on a 360 by 640 dp, xhdpi screen configuration.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SuggestionPanelTest extends EditorTestBase {

    @Test
    public void j24_scaleChordsByCategory_addButtonAddsTheChord() {
        newDocument();
        setScale(Scale.Companion.getCMajor());
        View panel = activity.findViewById(R.id.suggestion);
        // texts lists only shown texts, in view-tree order, so the first entry is the panel's
        // heading.
        List<String> shown = texts(panel);
        assertEquals("Chords in C major", shown.get(0));
        assertTrue(shown.contains("Triad"));
        assertTrue(shown.containsAll(Arrays.asList("C", "Dm", "Em", "F", "G", "Am", "B°")));

        // cell matches a shown ChordCellView by the text of its title view, not by its chord
        // object.
        ChordCellView g = cell(panel, "G");
        click(g.findViewById(R.id.add_button));
        // settle lets the main looper run posted work for two seconds, so the added item is in the
        // song before it is read.
        settle();

        List<SongItem> items = song().items;
        // The song held only the scale marker before, so the new chord is the last item.
        SongItem last = items.get(items.size() - 1);
        assertTrue(last instanceof ChordEvent);
        assertEquals(g.getChord(), ((ChordEvent) last).chord);
        assertEquals("Add Item", lastEdit());
    }

    @Test
    public void j24_withoutAScale_showStandardChords() {
        newDocument();
        View panel = activity.findViewById(R.id.suggestion);
        // With no scale set, the heading reads "Suggestions" and the standard chords wait behind a
        // button.
        assertEquals("Suggestions", texts(panel).get(0));
        click(find(panel, "Show Standard Chords"));

        List<String> shown = texts(panel);
        // The button no longer counts as shown once the standard chords are listed.
        assertTrue(!shown.contains("Show Standard Chords"));
        assertTrue(shown.contains("Major"));
        assertTrue(shown.containsAll(Arrays.asList("C", "D", "E", "F", "G", "A", "B")));
    }

    @Test
    public void j25_spinnersSetABasicChoiceAndLockTheOthers() {
        newDocument();
        Spinner modes = activity.findViewById(R.id.arpeggiomode_spinner);
        Spinner instruments = activity.findViewById(R.id.instrument_spinner);
        SongEditor document = document();

        choose(modes, "Up");
        assertEquals(ArpeggioMode.Up, document.document.arpeggiation.mode);
        assertEquals("Set Arpeggiation", lastEdit());
        // choose matches the trimmed label, so the lock mark is part of the label; the refused
        // choice leaves the mode and the spinner's selection on Up.
        choose(modes, "Down 🔒");
        assertEquals("This arpeggio mode is locked.", alertTitle());
        assertEquals(ArpeggioMode.Up, document.document.arpeggiation.mode);
        assertEquals("Up", modes.getSelectedItem());

        choose(instruments, "Organ");
        assertEquals(Instrument.Organ, document.document.instrument);
        assertEquals("Set Instrument", lastEdit());
        choose(instruments, "Acoustic Guitar 🔒");
        assertEquals("This instrument is locked.", alertTitle());
        assertEquals(Instrument.Organ, document.document.instrument);
        assertEquals("Organ", instruments.getSelectedItem());
    }

    @Test
    public void j26_j27_tappingAChordCellPreviewsItOnThePiano() throws Exception {
        newDocument();
        setScale(Scale.Companion.getCMajor());
        View panel = activity.findViewById(R.id.suggestion);
        // This is the first PianoView found in the activity's window, not in a dialog.
        ui.piano.PianoView piano = all(root(), ui.piano.PianoView.class).get(0);

        // litPitchClasses polls for up to five seconds until three pitch classes (key index mod
        // 12) are lit; comparing sets ignores octave and order.
        click(cell(panel, "F"));
        // The preview plays on the sequencer's own thread: the keys light as its notes arrive.
        assertEquals(new TreeSet<>(Arrays.asList(0, 5, 9)), litPitchClasses(piano, 3)); // F A C
        // A tap previews only: the song is unchanged (it holds just the scale marker).
        assertEquals(1, song().items.size());
    }

    @Test
    public void j26_chordCellMenuCopiesAndLocksTriggerByMidi() {
        newDocument();
        setScale(Scale.Companion.getCMajor());
        View panel = activity.findViewById(R.id.suggestion);
        ChordCellView g = cell(panel, "G");
        g.showContextMenu();
        // The idle lets the context menu's dialog show, because chooseListItem reads the latest
        // showing dialog.
        idle();
        chooseListItem("Copy");
        android.content.ClipboardManager clipboard = activity.getSystemService(android.content.ClipboardManager.class);
        // Copy puts the chord's JSON text into the clipboard's first item.
        assertEquals(g.getChord().toJson(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        g.showContextMenu();
        idle();
        chooseListItem("Trigger by MIDI");
        // Trigger by MIDI refuses with a lock alert instead of acting.
        assertEquals("Triggering by MIDI is a locked feature.", alertTitle());
    }
}
