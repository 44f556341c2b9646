/*
 * Menu click listener that picks one of four actions by actionId, casting target to the type that
 * action needs. Id 0 copies a chord cell through its callback, 1 shifts a song chord event down
 * one octave as an undoable replace, and 2 selects a song item. Any other id clears the trigger
 * list through an undoable SetTriggerSetCommand. Each branch returns true, except that id 1 throws
 * when its document model is unset.
 */
package app.ui.chord;

import android.view.MenuItem;

import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.song.ChordEvent;
import com.seldavel.music2.trigger.TriggerSet;

import app.editor.DocumentFragment;
import app.editor2.SongEditor;
import app.songlist.viewholder.ChordEventViewHolder;
import app.songlist.viewholder.SongItemViewHolder;
import app.trigger.SetTriggerSetCommand;
import app.trigger.TriggerSetEditor;
import app.triggerlist.TriggerListFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ChordCellMenuItemListener implements MenuItem.OnMenuItemClickListener {

    /**
     * Must match the type of target, or the cast in its branch throws ClassCastException.
     */
    public final int actionId;
    public final Object target;

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {

        switch (actionId) {

            case 0: {

                ChordCellView cell = (ChordCellView) target;
                Intrinsics.checkNotNullParameter(cell, "this$0");
                Intrinsics.checkNotNullParameter(menuItem, "it");

                // Without a callback the click is consumed and nothing is copied.
                if (cell.getCallback() != null) {

                    cell.getCallback().onCopy(cell);
                }

                return true;
            }
            case 1: {

                ChordEventViewHolder viewHolder = (ChordEventViewHolder) target;
                Intrinsics.checkNotNullParameter(viewHolder, "this$0");
                Intrinsics.checkNotNullParameter(menuItem, "it");

                Chord chord = viewHolder.getChordEvent().chord;
                int octaveShift = viewHolder.getChordEvent().chord.octaveShift;
                // The copied event takes the chord with its octave shift lowered by one, so a
                // shift of 2 becomes 1.
                ChordEvent event = ChordEvent.copy$default(viewHolder.getChordEvent(), chord.withOctaveShift(octaveShift - 1), null, 14);
                SongEditor documentModel = viewHolder.documentModel;

                // documentModel is a late-initialised property; while it is unset the click throws
                // instead of being ignored.
                if (documentModel != null) {

                    // The holder's current adapter position picks the song item to swap, recorded
                    // under the undo name Octave Shift Down.
                    documentModel.songModel.undoOps.replaceItemUndoable(event, viewHolder.getAdapterPosition(), "Octave Shift Down");
                    return true;

                } else {

                    Intrinsics.throwUninitializedPropertyAccessException("documentModel");
                    throw null;
                }
            }
            case 2: {

                SongItemViewHolder viewHolder = (SongItemViewHolder) target;
                Intrinsics.checkNotNullParameter(viewHolder, "this$0");
                Intrinsics.checkNotNullParameter(menuItem, "it");

                viewHolder.getCallback().onSongItemSelected(viewHolder);
                return true;
            }
            default: {

                DocumentFragment documentFragment = (TriggerListFragment) target;
                Intrinsics.checkNotNullParameter(documentFragment, "this$0");
                Intrinsics.checkNotNullParameter(menuItem, "it");

                TriggerSetEditor editor = documentFragment.getDocumentModel().triggerModel;
                // Same TriggerSet(0) value the Auto Triads action uses when a scale has no triads;
                // going through history makes the clear undoable.
                TriggerSet triggerSet = new TriggerSet(0);
                editor.history.perform(new SetTriggerSetCommand("Clear All", editor, triggerSet));
                return true;
            }
        }
    }

    public ChordCellMenuItemListener(int actionId, Object target) {

        this.actionId = actionId;
        this.target = target;
    }
}
