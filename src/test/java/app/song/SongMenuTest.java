/*
 * Opens the shared verse song and drives the toolbar's Add and Scale menus. Add Section and Add
 * Rest each append an item as an undoable edit with its own label. Every chord-source and scale
 * item opens its own dialog class, which is closed again without changing the song. The chord
 * detector names the chord from held keys. On a new empty document, the items that need a scale
 * are disabled.
 */
package app.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.song.ChordEvent;
import com.seldavel.music2.song.SectionMarker;
import com.seldavel.music2.song.SongItem;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.Config;

import testing.EditorTestBase;

/** The "Add" menu, the "Scale" menu. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SongMenuTest extends EditorTestBase {

    @Test
    public void addSectionAndAddRestAppendUndoableItems() throws Exception {
        open(SongListTest.verseSong());

        // menu returns whether the item was found and selected.
        assertTrue(menu("Add", "Add Section"));
        assertEquals("Add Section", lastEdit());
        assertTrue(menu("Add", "Add Rest"));
        assertEquals("Add Rest", lastEdit());

        List<SongItem> items = song().items;
        // The four items plus a section at index 4 and a rest chord at index 5, with one list row
        // each.
        assertEquals(6, items.size());
        assertTrue(items.get(4) instanceof SectionMarker);
        assertEquals(Chord.REST, ((ChordEvent) items.get(5)).chord);
        assertEquals(6, rows().size());
    }

    @Test
    public void theAddMenuOpensEachChordDialog() throws Exception {
        open(SongListTest.verseSong());
        // The LinkedHashMap keeps insertion order, so the dialogs open one at a time in the listed
        // order, each closed before the next menu choice.
        Map<String, Class<?>> dialogs = new LinkedHashMap<>();
        dialogs.put("Chord Suggestions", suggestion.SuggestionFragment.class);
        dialogs.put("Chord Catalog", app.beldedor.BeldeDorFragment.class);
        dialogs.put("Custom Chord", app.ui.CustomChordFragment.class);
        dialogs.put("Chord Detector", app.chordmenu.ChordMenuDialog.class);
        dialogs.put("Classic Progressions", app.cyrero.CyreRoFragment.class);
        dialogs.put("Borrow from Another Scale", elbefen.ElbeFenFragment.class);
        for (Map.Entry<String, Class<?>> entry : dialogs.entrySet()) {
            assertTrue(entry.getKey(), menu("Add", entry.getKey()));
            closeShown(entry.getValue());
        }
        // Opening and closing all six dialogs leaves the four items untouched.
        assertEquals(4, song().items.size());
    }

    @Test
    public void theChordDetectorLabelsTheChordsHeldWithTheirSymbols() throws Exception {
        open(SongListTest.verseSong());
        assertTrue(menu("Add", "Chord Detector"));
        app.chordmenu.ChordMenuDialog detector = shown(app.chordmenu.ChordMenuDialog.class);
        // MIDI keys 57, 60 and 64 are A, C and E, so the detector should find A minor.
        for (int key : new int[] {57, 60, 64}) detector.detector.noteOn(key);
        detector.detector.detectChords();
        idle();
        assertEquals("Am", firstChordShown(detector));

        // A key pressed again while another is held is let go with the rest at the next chord.
        int[][] keys = {{144, 57}, {144, 60}, {128, 57}, {144, 57}, {128, 57}, {128, 60}, {144, 60}, {144, 64}, {144, 67}};
        for (int[] key : keys) {
            // Each event carries velocity 100 and the current timestamp.
            detector.detector.receive(new app.midi3.MidiEvent(key[0], key[1], 100, app.metronome.Timestamp.TimestampFactory.now(), null));
        }
        idle();
        assertEquals("C", firstChordShown(detector));
    }

    private static String firstChordShown(app.chordmenu.ChordMenuDialog detector) {
        // The first child of the chords layout is the first detected chord's button.
        android.widget.Button button = (android.widget.Button) detector.chordsLayout.getChildAt(0);
        // As shown: through the theme's transformation (all caps would read "AM").
        android.text.method.TransformationMethod shown = button.getTransformationMethod();
        // Without a transformation, the raw button text is what shows.
        return (shown == null ? button.getText() : shown.getTransformation(button.getText(), button)).toString();
    }

    @Test
    public void theScaleMenuOpensTheScaleDialogs() throws Exception {
        open(SongListTest.verseSong());
        Map<String, Class<?>> dialogs = new LinkedHashMap<>();
        dialogs.put("Select a New Scale", app.scale.ScaleDialogFragment.class);
        dialogs.put("Detect Scale", app.detector.ScaleDetectorFragment.class);
        dialogs.put("Transpose Song", app.transpose.TransposeDialog.class);
        dialogs.put("Add Modulation", modulation.ModulationDialog.class);
        for (Map.Entry<String, Class<?>> entry : dialogs.entrySet()) {
            assertTrue(entry.getKey(), menu("Scale", entry.getKey()));
            closeShown(entry.getValue());
        }
    }

    @Test
    public void withoutAScaleOrChordsTheScaleDependentItemsAreDisabled() throws Exception {
        newDocument();
        assertFalse(menuItem("Add", "Classic Progressions").isEnabled());
        assertFalse(menuItem("Add", "Borrow from Another Scale").isEnabled());
        assertFalse(menuItem("Scale", "Detect Scale").isEnabled());
        assertFalse(menuItem("Scale", "Transpose Song").isEnabled());
        // Without a scale, the item reads "Select Scale" rather than "Select a New Scale", and it
        // stays enabled.
        assertTrue(menu("Scale", "Select Scale"));
        closeShown(app.scale.ScaleDialogFragment.class);
    }
}
