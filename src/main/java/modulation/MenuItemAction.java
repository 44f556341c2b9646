/*
 * Handles a menu-item click by an integer kind and casts the untyped owner to the class that kind
 * expects. Kind 0 attaches a new ScaleDialogFragment under a ModulationDialog. Kind 1 raises a
 * chord event's chord one octave through an undoable replace at the holder's adapter position. Any
 * other kind asks a section marker holder's callback to cut its section.
 */
package modulation;

import android.view.MenuItem;

import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.song.ChordEvent;

import app.editor2.SongEditor;
import app.scale.ScaleDialogFragment;
import app.songlist.viewholder.ChordEventViewHolder;
import app.songlist.viewholder.SectionMarkerViewHolder;

public final class MenuItemAction implements MenuItem.OnMenuItemClickListener {
    public final Object owner;
    public final int kind;

    public MenuItemAction(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (kind) {
            case 0: {
                // If the owner does not match its kind, the cast throws ClassCastException.
                ModulationDialog dialog = (ModulationDialog)this.owner;

                new ScaleDialogFragment().addFragmentToChildManager(dialog);
                return true;
            }
            case 1: {
                ChordEventViewHolder holder = (ChordEventViewHolder)this.owner;

                // The chord keeps its other fields, and its octave shift goes up by one, so 0
                // becomes 1 and -1 becomes 0.
                Chord chord = holder.getChordEvent().chord.withOctaveShift(holder.getChordEvent().chord.octaveShift + 1);

                ChordEvent chordEvent = ChordEvent.copy$default(holder.getChordEvent(), chord, null, 14);

                SongEditor documentModel = holder.documentModel;

                documentModel.songModel.undoOps.replaceItemUndoable(chordEvent, holder.getAdapterPosition(), "Octave Shift Up");
                return true;
            }
            default:
                SectionMarkerViewHolder holder = (SectionMarkerViewHolder)this.owner;

                holder.callback3.onSectionCutRequested(holder);
                return true;
        }
    }
}
