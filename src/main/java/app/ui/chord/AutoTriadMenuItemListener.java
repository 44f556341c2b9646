/*
 * Menu click listener that picks one of four actions by actionId, casting target to the type that
 * action needs. Id 0 asks a chord cell's callback to trigger by MIDI, 1 requests a section copy,
 * and 2 requests a song item copy. Any other id builds triggers from the selected scale's triads
 * at three octaves and installs them as a whole new set through an undoable SetTriggerSetCommand.
 * Every branch returns true, so the click counts as handled even when nothing changes.
 */
package app.ui.chord;

import android.view.MenuItem;

import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.midi.MidiKeyValue;
import com.seldavel.music2.scale.Scale;
import com.seldavel.music2.trigger.Trigger;
import com.seldavel.music2.trigger.TriggerSet;

import java.util.ArrayList;
import java.util.List;

import app.editor.DocumentFragment;
import app.notation.CastNote;
import app.palette.ScaleChordGroups;
import app.songlist.viewholder.SectionMarkerViewHolder;
import app.songlist.viewholder.SongItemViewHolder;
import app.trigger.SetTriggerSetCommand;
import app.trigger.TriggerSetEditor;
import app.triggerlist.TriggerListFragment;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class AutoTriadMenuItemListener implements MenuItem.OnMenuItemClickListener {

    /**
     * Must be paired with a target of the matching type, or the cast in its branch throws
     * ClassCastException.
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

                // With no callback set, the click is consumed and nothing happens.
                if (cell.getCallback() != null) {

                    cell.getCallback().onTriggerByMidi(cell);
                }

                return true;
            }
            case 1: {

                SectionMarkerViewHolder viewHolder = (SectionMarkerViewHolder) target;
                Intrinsics.checkNotNullParameter(viewHolder, "this$0");
                Intrinsics.checkNotNullParameter(menuItem, "it");

                viewHolder.callback3.onSectionCopyRequested(viewHolder);

                return true;
            }
            case 2: {

                SongItemViewHolder viewHolder = (SongItemViewHolder) target;
                Intrinsics.checkNotNullParameter(viewHolder, "this$0");
                Intrinsics.checkNotNullParameter(menuItem, "it");

                viewHolder.getCallback().onSongItemCopy(viewHolder);
                return true;
            }
            default: {

                DocumentFragment documentFragment = (TriggerListFragment) target;
                Intrinsics.checkNotNullParameter(documentFragment, "this$0");
                Intrinsics.checkNotNullParameter(menuItem, "it");

                // With no selected scale, the click is consumed without touching the triggers.
                Scale scale = documentFragment.getDocumentModel().getSelectedScale();

                if (scale != null) {

                    TriggerSetEditor editor = documentFragment.getDocumentModel().triggerModel;

                    // The Triad entry is looked up in the scale's chord groups; it is null when
                    // the scale has no triad group.
                    ScaleChordGroups.ChordGroup triadChordGroup = (ScaleChordGroups.ChordGroup)
                        ((ScaleChordGroups) scale.getDegreeInfo()).groups.get(ScaleChordGroups.ChordCategory.Triad);
                    List<Chord> triadChords = triadChordGroup == null ? null : triadChordGroup.items;

                    TriggerSet triggerSet;

                    if (triadChords == null) {

                        // With no triads, the fallback is new TriggerSet(0), the same value the
                        // Clear All action installs; it still replaces the current triggers and
                        // can be undone.
                        triggerSet = new TriggerSet(0);

                    } else {

                        // Triads one octave down, as they are, then one octave up.
                        ArrayList<Chord> list = new ArrayList<>(triadChords.size() * 3);

                        // collectionSizeOrDefault gives the triad list's size here, so this is
                        // only a capacity hint. With 7 triads, list ends up with 21 chords: the 7
                        // lowered, the 7 originals, then the 7 raised.
                        ArrayList<Chord> lowerChords = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(triadChords, 10));
                        for (Chord chord : triadChords) {
                            int octaveShift = chord.octaveShift;
                            // Copies the chord with octaveShift - 1 as its new shift, so a shift
                            // of 0 becomes -1.
                            lowerChords.add(Chord.copy$default(chord, null, null, null, octaveShift - 1, 0, null, null, null, 247));
                        }
                        list.addAll(lowerChords);
                        list.addAll(triadChords);

                        ArrayList<Chord> upperChords = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(triadChords, 10));
                        for (Chord chord : triadChords) {
                            int octaveShift = chord.octaveShift;
                            // Same copy with octaveShift + 1, so a shift of 0 becomes 1.
                            upperChords.add(Chord.copy$default(chord, null, null, null, octaveShift + 1, 0, null, null, null, 247));
                        }
                        list.addAll(upperChords);

                        ArrayList<Trigger> triggers = new ArrayList<>();

                        // Each chord becomes a trigger keyed by the MIDI value of its root at its
                        // shifted octave. A chord whose root and shift give no MIDI value, where
                        // toMidiValue returns null, is dropped, so the set can hold fewer than
                        // three times the triad count.
                        for (Chord chord : list) {

                            MidiKeyValue midiKeyValue = new CastNote(chord.root, chord.octaveShift).toMidiValue();
                            Trigger element = midiKeyValue != null ? new Trigger(midiKeyValue.value, chord, scale) :
                                null;

                            if (element != null) {
                                triggers.add(element);
                            }
                        }

                        triggerSet = new TriggerSet(triggers);
                    }

                    // Performed through history so Auto Triads can be undone back to the previous
                    // set; the command broadcasts a reset to listeners.
                    editor.history.perform(new SetTriggerSetCommand("Auto Triads", editor, triggerSet));
                }

                return true;
            }
        }
    }

    public AutoTriadMenuItemListener(int actionId, Object target) {

        this.actionId = actionId;
        this.target = target;
    }
}
