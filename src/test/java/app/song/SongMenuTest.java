package app.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.song.ChordEvent;
import com.seldavel.music2.song.SectionMarker;
import com.seldavel.music2.song.SongItem;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J16 the "Add" menu, J17 the "Scale" menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SongMenuTest extends SongScreenTestBase {

    @Test
    public void addSectionAndAddRestAppendUndoableItems() throws Exception {
        open(SongListTest.verseSong());

        assertTrue(menu("Add", "Add Section"));
        assertEquals("Add Section", lastEdit());
        assertTrue(menu("Add", "Add Rest"));
        assertEquals("Add Rest", lastEdit());

        List<SongItem> items = song().items;
        assertEquals(6, items.size());
        assertTrue(items.get(4) instanceof SectionMarker);
        assertEquals(Chord.REST, ((ChordEvent) items.get(5)).chord);
        assertEquals(6, rows().size());
    }

    @Test
    public void theAddMenuOpensEachChordDialog() throws Exception {
        open(SongListTest.verseSong());
        Map<String, Class<?>> dialogs = new LinkedHashMap<>();
        dialogs.put("Chord Suggestions", suggestion.SuggestionFragment.class);
        dialogs.put("Chord Catalog", app.beldedor.BeldeDorFragment.class);
        dialogs.put("Custom Chord", app.ui.CustomChordFragment.class);
        dialogs.put("Chord Detector", app.chordmenu.ChordMenuDialog.class);
        dialogs.put("Classic Progressions", app.cyrero.CyreRoFragment.class);
        dialogs.put("Borrow from Another Scale", elbefen.ElbeFenFragment.class);
        for (Map.Entry<String, Class<?>> entry : dialogs.entrySet()) {
            assertTrue(entry.getKey(), menu("Add", entry.getKey()));
            closeShown(entry.getKey(), entry.getValue());
        }
        assertEquals(4, song().items.size());
    }

    @Test
    public void theChordDetectorLabelsTheChordsHeldWithTheirSymbols() throws Exception {
        open(SongListTest.verseSong());
        assertTrue(menu("Add", "Chord Detector"));
        app.chordmenu.ChordMenuDialog detector = null;
        for (Fragment fragment : songFragment().getChildFragmentManager().getFragments()) {
            if (fragment instanceof app.chordmenu.ChordMenuDialog) detector = (app.chordmenu.ChordMenuDialog) fragment;
        }
        for (int key : new int[] {57, 60, 64}) detector.detector.noteOn(key);
        detector.detector.detectChords();
        idle();
        assertEquals("Am", ((android.widget.Button) detector.chordsLayout.getChildAt(0)).getText().toString());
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
            closeShown(entry.getKey(), entry.getValue());
        }
    }

    @Test
    public void withoutAScaleOrChordsTheScaleDependentItemsAreDisabled() throws Exception {
        open(null);
        assertEquals(false, menu("Add", "Classic Progressions"));
        assertEquals(false, menu("Add", "Borrow from Another Scale"));
        assertEquals(false, menu("Scale", "Detect Scale"));
        assertEquals(false, menu("Scale", "Transpose Song"));
        assertTrue(menu("Scale", "Select Scale"));
        closeShown("Select Scale", app.scale.ScaleDialogFragment.class);
    }

    /** Asserts that a dialog fragment of TYPE shows over the song screen, then closes it. */
    private void closeShown(String item, Class<?> type) {
        DialogFragment shown = null;
        for (Fragment fragment : songFragment().getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) shown = (DialogFragment) fragment;
        }
        assertNotNull(item + " opens " + type.getSimpleName(), shown);
        assertNotNull(item, shown.getDialog());
        assertTrue(item, shown.getDialog().isShowing());
        shown.dismiss();
        idle();
    }
}
