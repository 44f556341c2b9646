/*
 * Exercises each song row's context menu and buttons on the shared verse song, comparing the song
 * against a list updated in step. Copy and Paste Below duplicate a row, and a locked seventh chord
 * can be neither copied nor cut. The row touch callback, reached by reflection, swipes away and
 * drags rows as undoable edits, and the list must agree with the model after a drag that returns
 * to its start. A long press on the empty area pastes at the end. A chord drop built by reflection
 * on a row's lower half inserts the chord after that row.
 */
package app.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipDescription;
import android.view.DragEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.chord.Chord.Companion.ChordCodec;
import com.seldavel.music2.chord.ChordType;
import com.seldavel.music2.note.Note;
import com.seldavel.music2.song.ChordEvent;
import com.seldavel.music2.song.SongItem;
import com.seldavel.suggester.lite.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

import testing.EditorTestBase;

/** Row menu, row buttons, swipe / move, paste at the end, chord drop. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SongRowTest extends EditorTestBase {

    /**
     * The song's expected items, copied from the model and then edited to match each action before
     * being compared.
     */
    private List<SongItem> expected;

    /**
     * Only valid for indices that hold a ChordEvent.
     */
    private Chord chordAt(int index) {
        return ((ChordEvent) song().items.get(index)).chord;
    }

    @Test
    public void copyThenPasteBelowDuplicatesARowAndCutRemovesIt() throws Exception {
        open(SongListTest.verseSong());
        expected = new ArrayList<>(song().items);

        // Row 3 is the C chord.
        row(3).showContextMenu();
        idle();
        assertTrue(chooseListItem("Copy"));
        row(2).showContextMenu();
        idle();
        assertTrue(chooseListItem("Paste Below"));
        // Paste Below on row 2 (G7) inserts the copied C at index 3, giving marker, Verse, G7, C,
        // C.
        expected.add(3, expected.get(3));
        assertEquals(expected, song().items);
        assertEquals("Paste Below", lastEdit());
        assertEquals(List.of("I", "C", "C, E, G", "Alter"), texts(row(3)));

        row(2).showContextMenu();
        idle();
        // Cutting G7 is refused with the lock message and the song stays as it was.
        assertTrue(chooseListItem("Cut"));
        assertEquals("This chord type is locked.", lockMessage());
        assertEquals(expected, song().items);

        row(4).showContextMenu();
        idle();
        // Row 4 is the pasted C, which is removed as "Remove Item".
        assertTrue(chooseListItem("Cut"));
        expected.remove(4);
        assertEquals(expected, song().items);
        assertEquals("Remove Item", lastEdit());
    }

    @Test
    public void aLockedSeventhChordIsNotCopied() throws Exception {
        open(SongListTest.verseSong());
        row(2).showContextMenu();
        idle();
        // Copying G7 shows the lock message instead of filling the clipboard.
        assertTrue(chooseListItem("Copy"));
        assertEquals("This chord type is locked.", lockMessage());
        row(3).showContextMenu();
        idle();
        // With nothing copied, Paste Below cannot be chosen.
        assertEquals(false, chooseListItem("Paste Below"));
    }

    /**
     * Reads the alert's title, then presses OK so the dialog does not cover the next interaction.
     */
    private String lockMessage() {
        String shown = alertTitle();
        click(dialogView("OK"));
        return shown;
    }

    @Test
    public void octaveShiftUpRaisesTheChord() throws Exception {
        open(SongListTest.verseSong());
        row(2).showContextMenu();
        idle();
        assertTrue(chooseListItem("Octave Shift Up"));
        // One octave up and the same root.
        assertEquals(1, chordAt(2).octaveShift);
        assertEquals(Note.G, chordAt(2).root);
    }

    @Test
    public void alterAndSectionEditButtonsOpenTheirDialogs() throws Exception {
        open(SongListTest.verseSong());
        row(2).findViewById(R.id.alter_button).performClick();
        idle();
        closeShown(app.alteration.AlterationFragment.class);
        row(1).findViewById(R.id.edit_button).performClick();
        idle();
        closeShown(app.sectionmenu.SectionMenuFragment.class);
    }

    @Test
    public void aSwipedRowIsRemovedAndADraggedRowMoves() throws Exception {
        open(SongListTest.verseSong());
        expected = new ArrayList<>(song().items);
        // The touch callback is driven directly, in place of real touch gestures.
        ItemTouchHelper.Callback callback = touchCallback();
        RecyclerView list = list();
        rows();

        RecyclerView.ViewHolder third = list.findViewHolderForAdapterPosition(3);
        // Nonzero movement flags mean the row can be swiped or dragged at all.
        assertTrue(callback.getMovementFlags(list, third) != 0);
        // Swiping the C row at position 3 removes it, leaving marker, Verse, G7.
        callback.onSwiped(third, ItemTouchHelper.START);
        idle();
        expected.remove(3);
        assertEquals(expected, song().items);
        assertEquals("Remove Item", lastEdit());

        // An F chord is appended through the undo operations, giving marker, Verse, G7, F.
        songModel().undoOps.addItem(new ChordEvent(new Chord(Note.F, ChordType.Major), com.seldavel.music2.Duration.QuarterNote), "Add Chord");
        idle();
        rows();
        expected = new ArrayList<>(song().items);
        RecyclerView.ViewHolder g7 = list.findViewHolderForAdapterPosition(2);
        callback.onSelectedChanged(g7, ItemTouchHelper.ACTION_STATE_DRAG);
        // Dragging G7 from position 2 onto position 3; the song is compared only after clearView
        // ends the drag.
        callback.onMove(list, g7, list.findViewHolderForAdapterPosition(3));
        rows();
        callback.clearView(list, g7);
        idle();
        // Traced: marker, Verse, G7, F becomes marker, Verse, F, G7, recorded as "Move Item".
        expected.add(3, expected.remove(2));
        assertEquals(expected, song().items);
        assertEquals("Move Item", lastEdit());

        // A row dragged away and back to its start leaves the list showing the model's edits.
        rows();
        RecyclerView.ViewHolder moved = list.findViewHolderForAdapterPosition(3);
        callback.onSelectedChanged(moved, ItemTouchHelper.ACTION_STATE_DRAG);
        callback.onMove(list, moved, list.findViewHolderForAdapterPosition(2));
        rows();
        callback.onMove(list, moved, list.findViewHolderForAdapterPosition(3));
        rows();
        callback.clearView(list, moved);
        // A further edit after the drag must still reach the list, so the adapter count must match
        // the song's size.
        songModel().undoOps.addItem(new ChordEvent(new Chord(Note.F, ChordType.Major), com.seldavel.music2.Duration.QuarterNote), "Add Chord");
        idle();
        assertEquals(song().items.size(), list.getAdapter().getItemCount());
    }

    @Test
    public void aLongPressOnTheEmptyAreaPastesAtTheEnd() throws Exception {
        open(SongListTest.verseSong());
        expected = new ArrayList<>(song().items);
        row(3).showContextMenu();
        idle();
        assertTrue(chooseListItem("Copy"));

        // The list's own context menu is the one for the empty area, and its "Paste" appends.
        list().showContextMenu();
        idle();
        assertTrue(chooseListItem("Paste"));
        // The copied C is added at the end, giving five items.
        expected.add(expected.get(3));
        assertEquals(expected, song().items);
    }

    @Test
    public void aChordDroppedOnTheLowerHalfOfARowIsInsertedBelowIt() throws Exception {
        open(SongListTest.verseSong());
        View g7 = row(2);
        Chord dragged = new Chord(Note.D, ChordType.Minor);

        // x sits just inside the row and y at three quarters of its height, so the drop lands in
        // G7's lower half.
        boolean handled = dispatchDrop(g7.getLeft() + 10, g7.getTop() + g7.getHeight() * 3 / 4, dragged);

        assertTrue(handled);
        // The inserted chord takes the settings' default duration and sits at index 3, right after
        // G7.
        assertEquals(new ChordEvent(dragged, app.prefs.Settings.InstanceHolder.getInstance().getDefaultNoteDuration()),
                song().items.get(3));
        assertEquals(5, song().items.size());
        assertEquals("Insert Item", lastEdit());
    }

    /** A DROP event carrying a chord, as a chord cell's drag delivers it, sent to the list's drag listener. */
    private boolean dispatchDrop(float x, float y, Chord chord) throws Exception {
        // The description's MIME type is the chord codec's label.
        ClipDescription description = new ClipDescription("Chord",
                new String[] {ChordCodec.INSTANCE.label()});
        Method obtain = null;
        for (Method m : DragEvent.class.getDeclaredMethods()) {
            // Keeps the declared obtain with the most parameters, so the arguments below are built
            // from its parameter types rather than from a fixed signature.
            if (m.getName().equals("obtain") && (obtain == null || m.getParameterCount() > obtain.getParameterCount())) obtain = m;
        }
        Object[] args = new Object[obtain.getParameterCount()];
        Class<?>[] types = obtain.getParameterTypes();
        int floats = 0;
        for (int i = 0; i < args.length; i++) {
            // The first int is the action, DROP; any other int is 0.
            if (types[i] == int.class) args[i] = i == 0 ? DragEvent.ACTION_DROP : 0;
            else if (types[i] == float.class) args[i] = floats++ == 0 ? x : floats == 2 ? y : 0f;
            else if (types[i] == boolean.class) args[i] = false;
            else if (types[i] == ClipDescription.class) args[i] = description;
            else if (types[i] == Object.class) args[i] = chord;
            else args[i] = null;
        }
        // obtain is not public, so it must be made accessible before the call.
        obtain.setAccessible(true);
        DragEvent event = (DragEvent) obtain.invoke(null, args);
        // The drop goes straight to the fragment's drop handler, with the song list as the target
        // view.
        boolean handled = songFragment().chordDropHandler.onDrag(list(), event);
        idle();
        return handled;
    }

    private ItemTouchHelper.Callback touchCallback() throws Exception {
        RecyclerView list = list();
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                // The callback is held in ItemTouchHelper's private mCallback field and read by
                // reflection from the first ItemTouchHelper decoration found.
                Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
                field.setAccessible(true);
                return (ItemTouchHelper.Callback) field.get(list.getItemDecorationAt(i));
            }
        }
        // Reached only when no decoration is an ItemTouchHelper.
        throw new AssertionError("no ItemTouchHelper on the song list");
    }
}
