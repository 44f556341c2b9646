/*
 * Keeps the current Song and replaces it with an edited copy on each change, then tells the
 * registered SongListener callbacks. ItemOps does the raw edits: each builds a new item list from
 * song.items, swaps in Song.copy and broadcasts one of the broadcast function objects. When
 * markers are involved, that object carries a Selection. UndoableOps and applySetScale wrap edits
 * in actions passed to history.perform; the actions in UndoableOps call back into ItemOps, so
 * their undo and redo also notify listeners. Listeners are called only after song already holds
 * the new value.
 */
package songedit;

import app.callbacks.CallbackRegistry;
import app.callbacks.CallbackRegistryFactory;
import app.mutex.ConfirmDialog;
import app.undo.UndoHistory;
import app.undo.UndoableAction;
import com.seldavel.music2.scale.Scale;
import com.seldavel.music2.song.ChordEvent;
import com.seldavel.music2.song.ScaleMarker;
import com.seldavel.music2.song.SectionMarker;
import com.seldavel.music2.song.Song;
import com.seldavel.music2.song.SongItem;
import com.seldavel.music2.timesignature.TimeSignature;
import localization.LocalizedString;
import notation2.MusicUtilsKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.ranges.IntRange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import util.ChordSongs;

public final class SongEditor {
    public boolean modified;
    public final UndoHistory history;
    public final CallbackRegistry<SongListener> listeners;
    public Song song;
    public final ItemOps itemOps;
    public final UndoableOps undoOps;

    /**
     * Every callback gets the editor, so it can read the updated song. The Selection argument is
     * null when an edit involves no marker and, for a move, no chord.
     */
    public interface SongListener {
        void onItemsMoved(int toIndex, SongEditor editor, Selection change, List<Integer> fromIndices);

        void onItemsRemoved(int index, SongEditor editor, Selection change, List<? extends SongItem> items);

        void onTempoChanged(SongEditor editor);

        void onItemsChanged(int index, SongEditor editor, Selection change, List<? extends SongItem> items);

        void onSongLoaded(SongEditor editor);

        void onTimeSignatureChanged(SongEditor editor);

        void onItemReplaced(int index, SongItem item, Selection change, SongEditor editor);
    }

    public final class ItemOps {
        public ItemOps() {
        }

        /**
         * Inserts before index i; i equal to the item count appends. An empty list returns before
         * any copy or broadcast. A bad index makes addAll throw IndexOutOfBoundsException before
         * song is replaced. If any inserted item is a ScaleMarker or SectionMarker, the broadcast
         * carries Selection(true, null, 2); otherwise it carries null.
         */
        public final void insertItems(int i, List songItems) {
            Intrinsics.checkNotNullParameter(songItems, "songItems");
            if (songItems.isEmpty()) {
                return;
            }
            ArrayList list = new ArrayList(SongEditor.this.song.items);
            list.addAll(i, songItems);
            SongEditor songEditor = SongEditor.this;
            songEditor.song = Song.copy(songEditor.song, 0, null, list, 3);
            boolean hasMarker = false;
            for (Object item : songItems) {
                if (item instanceof ScaleMarker || item instanceof SectionMarker) {
                    hasMarker = true;
                    break;
                }
            }
            Selection change = hasMarker ? new Selection(true, null, 2) : null;
            songEditor.listeners.broadcast(new ItemsModifiedBroadcast(i, songEditor, change, songItems));
        }

        /**
         * Reads the item before the move to pick the Selection. A marker gives Selection(true,
         * null, 2), a ChordEvent gives a Selection listing its new index, and any other item gives
         * null. A bad from index throws at the first get, before anything changes.
         */
        public final void moveItem(int from, int to) {
            SongItem item = SongEditor.this.song.items.get(from);
            List list = CollectionsKt.listOf(item);
            boolean hasMarker = false;
            for (Object movedItem : list) {
                if (movedItem instanceof ScaleMarker || movedItem instanceof SectionMarker) {
                    hasMarker = true;
                    break;
                }
            }
            Selection change;
            if (hasMarker) {
                change = new Selection(true, null, 2);
            } else {
                // Indices of the moved chords at their new position
                ArrayList chordIndices = new ArrayList<>();
                // The list holds one item, so index stays 0 and a chord yields the list [to].
                int index = 0;
                for (Object movedItem : list) {
                    if (movedItem instanceof ChordEvent) {
                        chordIndices.add(Integer.valueOf(index + to));
                    }
                    index++;
                }
                change = chordIndices.isEmpty() ? null : new Selection(false, chordIndices, 1);
            }
            ArrayList items = new ArrayList(SongEditor.this.song.items);
            // Removal comes first, so to is an index in the shortened list. For example, [A, B, C,
            // D] with from 1 and to 3 becomes [A, C, D, B].
            items.add(to, items.remove(from));
            SongEditor songEditor = SongEditor.this;
            songEditor.song = Song.copy(songEditor.song, 0, null, items, 3);
            songEditor.listeners.broadcast(new ItemMovedBroadcast(from, to, change, songEditor));
        }

        /**
         * Removes range.first through range.last inclusive; first=2 and last=4 remove three items. An empty
         * range changes nothing and sends no broadcast.
         */
        public final void removeItems(IntRange range) {
            Intrinsics.checkNotNullParameter(range, "range");
            if (range.isEmpty()) {
                return;
            }
            // The removed items come from the current song, before the copy is cut; the marker
            // check below uses them.
            List removed = MusicUtilsKt.subListByRange(SongEditor.this.song.items, range);
            ArrayList items = new ArrayList(SongEditor.this.song.items);
            // Clearing the subList view cuts only the copy; song.items is untouched until song is
            // replaced on the next line.
            items.subList(range.getFirst(), range.getLast() + 1).clear();
            SongEditor songEditor = SongEditor.this;
            songEditor.song = Song.copy(songEditor.song, 0, null, items, 3);
            boolean hasMarker = false;
            for (Object item : removed) {
                if (item instanceof ScaleMarker || item instanceof SectionMarker) {
                    hasMarker = true;
                    break;
                }
            }
            Selection change = hasMarker ? new Selection(true, null, 2) : null;
            songEditor.listeners.broadcast(new ItemsRemovedBroadcast(range, removed, change, songEditor));
        }

        /**
         * Returns the item that was at index i so callers can put it back. The Selection depends
         * only on the new item: replacing a ScaleMarker with a chord sends null.
         */
        public final SongItem replaceItem(int i, SongItem songItem) {
            Intrinsics.checkNotNullParameter(songItem, "songItem");
            ArrayList list = new ArrayList(SongEditor.this.song.items);
            SongItem previous = (SongItem) list.get(i);
            list.set(i, songItem);
            SongEditor songEditor = SongEditor.this;
            songEditor.song = Song.copy(songEditor.song, 0, null, list, 3);
            Selection change = songItem instanceof ScaleMarker || songItem instanceof SectionMarker ? new Selection(true, null, 2)
                    : null;
            songEditor.listeners.broadcast(new InsertItemBroadcast(i, songItem, change, songEditor));
            return previous;
        }

        /**
         * Returns the tempo the song had before the change, so an undo can restore it, and then
         * broadcasts TempoChangedBroadcast.
         */
        public final int setTempo(int i) {
            SongEditor songEditor = SongEditor.this;
            Song current = songEditor.song;
            final int i2 = current.tempo;
            songEditor.song = Song.copy(current, i, null, null, 6);
            songEditor.listeners.broadcast(new TempoChangedBroadcast(songEditor));
            return i2;
        }

        /**
         * Returns the previous time signature so an undo can restore it, and then broadcasts
         * TimeSignatureChangedBroadcast.
         */
        public final TimeSignature setTimeSignature(TimeSignature timeSignature) {
            Intrinsics.checkNotNullParameter(timeSignature, "timeSignature");
            SongEditor songEditor = SongEditor.this;
            Song current = songEditor.song;
            TimeSignature previous = current.timeSignature;
            songEditor.song = Song.copy(current, 0, timeSignature, null, 5);
            songEditor.listeners.broadcast(new TimeSignatureChangedBroadcast(songEditor));
            return previous;
        }
    }

    /**
     * Turns edits into actions given to history.perform. An action records the data its undo needs
     * during execute, not when it is created.
     */
    public final class UndoableOps {
        public UndoableOps() {
        }

        /**
         * Appends at the end, using the item count at the time of the call as the index.
         */
        public final void addItem(SongItem songItem, String operationTitle) {
            Intrinsics.checkNotNullParameter(songItem, "songItem");
            insertItemsUndoable(SongEditor.this.song.items.size(), operationTitle, CollectionsKt.listOf(songItem));
        }

        public final void insertItemsUndoable(int i, String operationTitle, List songItems) {
            Intrinsics.checkNotNullParameter(songItems, "songItems");
            Intrinsics.checkNotNullParameter(operationTitle, "operationTitle");
            // An empty list adds no entry to the history.
            if (songItems.isEmpty()) {
                return;
            }
            SongEditor editor = SongEditor.this;
            editor.history.perform(new InsertItemsEdit(operationTitle, editor, songItems, i));
        }

        public final void removeItemsUndoable(final IntRange range, String operationTitle) {
            // An empty range adds no entry to the history.
            if (range.isEmpty()) {
                return;
            }
            SongEditor editor = SongEditor.this;
            // removedItems is re-read on every execute, so a redo stores whatever it removes at
            // that time. Undo reinserts at range.first and needs a prior execute; without one it
            // throws.
            editor.history.perform(new UndoableAction(operationTitle) {
                public List<? extends SongItem> removedItems;

                @Override
                public final void execute() {
                    List subListByRange = MusicUtilsKt.subListByRange(SongEditor.this.song.items, range);
                    Intrinsics.checkNotNullParameter(subListByRange, "<set-?>");
                    this.removedItems = subListByRange;
                    SongEditor.this.itemOps.removeItems(range);
                }

                @Override
                public final void undo() {
                    ItemOps itemOps = SongEditor.this.itemOps;
                    List<? extends SongItem> list = this.removedItems;
                    if (list != null) {
                        itemOps.insertItems(range.getFirst(), list);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("removedItems");
                        throw null;
                    }
                }
            });
        }

        /**
         * execute keeps the item it displaced, so undo puts that item back at the same index i. A
         * redo re-reads and stores whatever it replaces at that time. Undo before any execute
         * throws, because previousItem is still unset.
         */
        public final void replaceItemUndoable(final SongItem newItem, final int i, String operationTitle) {
            Intrinsics.checkNotNullParameter(operationTitle, "operationTitle");
            SongEditor editor = SongEditor.this;
            editor.history.perform(new UndoableAction(operationTitle) {
                public SongItem previousItem;

                @Override
                public final void execute() {
                    SongItem replaceItem = SongEditor.this.itemOps.replaceItem(i, newItem);
                    Intrinsics.checkNotNullParameter(replaceItem, "<set-?>");
                    this.previousItem = replaceItem;
                }

                @Override
                public final void undo() {
                    ItemOps itemOps = SongEditor.this.itemOps;
                    int i2 = i;
                    SongItem songItem = this.previousItem;
                    if (songItem != null) {
                        itemOps.replaceItem(i2, songItem);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("previousItem");
                        throw null;
                    }
                }
            });
        }
    }

    /**
     * song is checked for null; history and the factory are stored unchecked. itemOps and undoOps
     * are created last, and their methods reach this editor's song, history and listeners.
     */
    public SongEditor(UndoHistory history, CallbackRegistryFactory statusOrTypeOfCustomSelection, Song song) {
        Intrinsics.checkNotNullParameter(song, "song");
        this.history = history;
        this.listeners = new CallbackRegistry<>(statusOrTypeOfCustomSelection);
        this.song = song;
        this.itemOps = new ItemOps();
        this.undoOps = new UndoableOps();
    }

    @Override
    public final String toString() {
        // Prints the Kotlin class followed by the current song.
        return Reflection.getOrCreateKotlinClass(SongEditor.class) + "\nsong : " + this.song;
    }

    /**
     * An empty song just gets the marker appended as an undoable add. Otherwise every existing
     * ScaleMarker is dropped, the new marker goes first, before the rest, and the result is recorded
     * as a single Set Scale edit.
     */
    public final void applySetScale(Scale scale) {
        if (this.song.items.isEmpty()) {
            this.undoOps.addItem(new ScaleMarker(scale), "Set Scale");
            return;
        }
        // For example, [ScaleMarker S1, chord C, ScaleMarker S2, chord D] becomes [new marker, C,
        // D], all given to SongChangeEdit as one replacement song.
        List singletonList = CollectionsKt.listOf(new ScaleMarker(scale));
        Iterable<SongItem> iterable = this.song.items;
        ArrayList arrayList = new ArrayList();
        for (Object obj : iterable) {
            if (!(((SongItem) obj) instanceof ScaleMarker)) {
                arrayList.add(obj);
            }
        }
        this.history.perform(new SongChangeEdit("Set Scale", this, Song.copy(this.song, 0, null, new ArrayList(CollectionsKt.plus((Collection) singletonList, (Iterable) arrayList)), 3)));
    }

    /**
     * Counts ScaleMarkers and stops at the second one. With zero or one marker, the scale is
     * applied directly with no dialog. For example, a song whose only marker is its opening scale
     * has that marker replaced at once.
     */
    public final void requestSetScale(Scale scale, ConfirmDialog confirmDialog) {
        Intrinsics.checkNotNullParameter(scale, "scale");
        // Ask for confirmation when the song already contains modulations
        Iterator<SongItem> it = this.song.items.iterator();
        int scaleMarkerCount = 0;
        boolean hasModulations = false;
        while (it.hasNext()) {
            if (it.next() instanceof ScaleMarker && ++scaleMarkerCount >= 2) {
                hasModulations = true;
                break;
            }
        }
        if (hasModulations) {
            // Each LocalizedString pairs English text with a translation keyed by "fr".
            LocalizedString localizedString = new LocalizedString("Would you like to set this new scale for the whole song?", new Pair<String, String>("fr", "Voulez-vous assigner cette gamme \u00e0 toute la chanson?"));
            LocalizedString localizedString2 = new LocalizedString("This will replace the song scale and delete all modulations.", new Pair<String, String>("fr", "Ceci remplacera la gamme courante et supprimera toutes les modulations."));
            LocalizedString localizedString3 = new LocalizedString("Cancel", new Pair<String, String>("fr", "Annuler"));
            LocalizedString localizedString4 = new LocalizedString("Replace Scale For Whole Song", new Pair<String, String>("fr", "Remplacer la gamme de la chanson"));
            // In this branch the method returns without changing the song; any change is left to
            // ScaleSelectionCallback, which gets this editor and the chosen scale.
            confirmDialog.show2(localizedString, localizedString2, localizedString3, localizedString4, new ScaleSelectionCallback(this, scale));
            return;
        }
        applySetScale(scale);
    }
}
