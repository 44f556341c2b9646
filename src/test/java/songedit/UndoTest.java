/*
 * Opens a known document in the editor and checks two things. First, each kind of edit made
 * through the song model changes the song, notifies the listeners with exactly one expected
 * callback, and is restored by the toolbar's Undo and Redo. Second, a document read from a content
 * stream is saved back as the same JSON. The edits run one after another on the same open song,
 * each starting from the state the previous edit's Redo left.
 */
package songedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import com.seldavel.music2.Duration;
import com.seldavel.music2.Instrument;
import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.chord.ChordType;
import com.seldavel.music2.note.Note;
import com.seldavel.music2.note.NoteEx;
import com.seldavel.music2.phrase.Arpeggiation;
import com.seldavel.music2.phrase.ArpeggioMode;
import com.seldavel.music2.scale.Scale;
import com.seldavel.music2.scale.ScaleType;
import com.seldavel.music2.song.ChordEvent;
import com.seldavel.music2.song.ScaleMarker;
import com.seldavel.music2.song.SectionMarker;
import com.seldavel.music2.song.Song;
import com.seldavel.music2.song.SongItem;
import com.seldavel.music2.timesignature.TimeSignature;
import com.seldavel.music2.trigger.TriggerSet;
import com.seldavel.suggester.android.documenteditor.TestDocumentsProvider;
import com.seldavel.suggester.document.SuggesterDocument;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.ranges.IntRange;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testing.EditorTestBase;

/** Edits through the document model of an open editor, undone and redone from the toolbar; the JSON round trip. */
public class UndoTest extends EditorTestBase {

    private static ChordEvent chord(Note root, ChordType type, Duration duration) {
        return new ChordEvent(new Chord(root, type), duration);
    }

    /**
     * Tempo 96 and 3/4 time differ from the values the edits set (140 and 6/8), so those edits
     * always change the song. Items are the scale marker at 0, C at 1, the Chorus section at 2, A
     * minor at 3 and G seventh at 4.
     */
    private static Song testSong() {
        return new Song(96, new TimeSignature(3, 4), Arrays.asList(
                new ScaleMarker(Scale.Companion.getCMajor()),
                chord(Note.C, ChordType.Major, Duration.QuarterNote),
                new SectionMarker("Chorus", 2, 0),
                chord(Note.A, ChordType.Minor, Duration.HalfNote),
                chord(Note.G, ChordType.Seventh, Duration.WholeNote)));
    }

    private static SuggesterDocument testDocument() {
        // Each call builds a new document; the tests compare by equality, never by identity.
        return new SuggesterDocument(testSong(), new TriggerSet(0), Instrument.ElectricPiano, new Arpeggiation(ArpeggioMode.Up), false);
    }

    /** Each edit made through the model: what the song listeners must be told, and the edit. */
    @Test
    public void everyEditChangesTheSongTellsTheListenersAndUndoRedoRestoreIt() {
        // Each row pairs the single listener callback an edit must cause with the edit itself.
        // Indices refer to the song as the previous row left it. The range 1..2 is a Kotlin
        // IntRange, which includes both ends. Transposing and setting the scale report
        // onSongLoaded instead of an item-level callback.
        Object[][] edits = {
            {"onItemsChanged", (Runnable) () -> songModel().undoOps.insertItemsUndoable(2, "Insert Item",
                    List.of(chord(Note.F, ChordType.Major, Duration.QuarterNote)))},
            {"onItemsMoved", (Runnable) () -> songModel().history.perform(new MoveItemEdit("Move Item", songModel(), 1, 4))},
            {"onItemsRemoved", (Runnable) () -> songModel().undoOps.removeItemsUndoable(new IntRange(1, 2), "Remove Item")},
            {"onItemReplaced", (Runnable) () -> songModel().undoOps.replaceItemUndoable(
                    chord(Note.D, ChordType.Minor, Duration.QuarterNote), 3, "Replace Item")},
            {"onTempoChanged", (Runnable) () -> songModel().history.perform(new IntValueChangeEdit("Set Tempo", songModel(), 140))},
            {"onTimeSignatureChanged", (Runnable) () -> songModel().history.perform(
                    new TimeSignatureChangeEdit("Set Time Signature", songModel(), new TimeSignature(6, 8)))},
            {"onSongLoaded", (Runnable) () -> songFragment().onTranspose(2)},
            {"onSongLoaded", (Runnable) () -> songModel().applySetScale(new Scale(NoteEx.D, ScaleType.Dorian))},
        };
        open(testDocument().toString().getBytes(StandardCharsets.UTF_8));
        List<String> told = new ArrayList<>();
        // The recorder is registered after open, so notifications from loading the document are
        // not recorded.
        songModel().listeners.add(recorder(told));

        for (Object[] edit : edits) {
            Song before = song();
            told.clear();
            ((Runnable) edit[1]).run();
            // Lets queued work run before the song is read, so the state after the edit and the
            // notifications are complete.
            idle();
            Song after = song();
            assertNotEquals(edit[0] + " changed nothing", before, after);
            // Exactly one callback with the expected name must arrive, so a duplicate or extra
            // notification fails.
            assertEquals(List.of(edit[0]), told);

            told.clear();
            menu("Undo");
            assertEquals(edit[0] + " undone", before, song());
            // Undo and Redo only need to notify someone, not one specific callback.
            assertFalse(edit[0] + " undo told nobody", told.isEmpty());

            told.clear();
            menu("Redo");
            assertEquals(edit[0] + " redone", after, song());
            assertFalse(edit[0] + " redo told nobody", told.isEmpty());
        }
        // After all edits the view model must mark the document as changed.
        assertTrue(viewModel().changed);
    }

    @Test
    public void aDocumentOpenedFromAStreamIsSavedAsTheSameJson() {
        byte[] json = testDocument().toString().getBytes(StandardCharsets.UTF_8);
        open(json);
        // The editor must decode the stream to a document equal to one built in code.
        assertEquals(testDocument(), document().document);

        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Bytes written to the document's URI land in saved, which lets the saved text be
        // compared.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerOutputStreamSupplier(TestDocumentsProvider.uri("Round.sugg"), () -> saved);
        menu("Save Now");
        // The saved text must equal the opened JSON byte for byte, so saving writes exactly the
        // toString form.
        assertEquals(new String(json, StandardCharsets.UTF_8), saved.toString(StandardCharsets.UTF_8));
    }

    /** The editor on a document the system hands over as a VIEW intent whose stream holds content. */
    private void open(byte[] content) {
        skipTutorial();
        TestDocumentsProvider.dir = folder.getRoot(); // where the editor saves when it is closed
        Robolectric.setupContentProvider(TestDocumentsProvider.class, TestDocumentsProvider.AUTHORITY);
        Uri uri = TestDocumentsProvider.uri("Round.sugg");
        // Reading the URI through the content resolver returns the given bytes, as a provider
        // would stream them.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(content));
        open(uri);
        // The toolbar shows the document name without the ".sugg" extension.
        assertEquals("Round", activity.toolbar.getTitle().toString());
    }

    /**
     * Every callback records only its own name and ignores its arguments, so the tests compare
     * callback names and their order.
     */
    private static SongEditor.SongListener recorder(List<String> told) {
        return new SongEditor.SongListener() {
            @Override public void onItemsMoved(int toIndex, SongEditor editor, Selection change, List<Integer> fromIndices) { told.add("onItemsMoved"); }
            @Override public void onItemsRemoved(int index, SongEditor editor, Selection change, List<? extends SongItem> items) { told.add("onItemsRemoved"); }
            @Override public void onTempoChanged(SongEditor editor) { told.add("onTempoChanged"); }
            @Override public void onItemsChanged(int index, SongEditor editor, Selection change, List<? extends SongItem> items) { told.add("onItemsChanged"); }
            @Override public void onSongLoaded(SongEditor editor) { told.add("onSongLoaded"); }
            @Override public void onTimeSignatureChanged(SongEditor editor) { told.add("onTimeSignatureChanged"); }
            @Override public void onItemReplaced(int index, SongItem item, Selection change, SongEditor editor) { told.add("onItemReplaced"); }
        };
    }
}
