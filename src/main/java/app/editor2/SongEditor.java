/*
 * Keeps an immutable document and an immutable editor state, replaces each with a modified copy on
 * every change, and broadcasts the kind of change to registered listeners. It builds a song model
 * and a trigger-set model from the document and registers itself as listener on both. Each of
 * their callbacks copies the model's current song or trigger set back into the document. It also
 * tracks the selected scale marker, choosing it again when a song loads, when the selected marker
 * is removed, or when changed items include a marker. Arpeggiation and instrument changes go
 * through the inner EditorActions, which undoable edits call.
 */
package app.editor2;

import app.callbacks.CallbackRegistry;
import app.callbacks.CallbackRegistryFactory;
import app.trigger.TriggerSetEditor;
import app.undo.UndoHistory;
import com.seldavel.music2.Instrument;
import com.seldavel.music2.phrase.Arpeggiation;
import com.seldavel.music2.scale.Scale;
import com.seldavel.music2.song.ScaleMarker;
import com.seldavel.music2.song.Song;
import com.seldavel.music2.song.SongItem;
import com.seldavel.music2.trigger.Trigger;
import com.seldavel.music2.trigger.TriggerSet;
import com.seldavel.suggester.document.SuggesterDocument;
import songedit.Selection;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import util.ChordSongs;

public final class SongEditor implements songedit.SongEditor.SongListener, TriggerSetEditor.TriggerSetListener {

    public static final SongEditorCompanion Companion = new SongEditorCompanion();

    /**
     * Bound to this editor. Its setters replace the document and broadcast, and InstrumentEdit and
     * ArpeggiationEdit call them for both execute and undo.
     */
    public final EditorActions editorActions;
    public final InstrumentEdits instrumentEdits;
    /**
     * Receives every broadcast; each broadcast callback built below tells one listener about one
     * kind of change.
     */
    public final CallbackRegistry<Listener> listeners;
    public final TriggerSetEditor triggerModel;
    /**
     * Replaced, never mutated: setSelectedScaleMarker swaps in a copy made by EditorState.copy.
     */
    public EditorState state;
    public final songedit.SongEditor songModel;
    public String name;
    public final SelectionEdits selectionEdits;
    public final UndoHistory undoStack;
    /**
     * Replaced by a copy on every song, trigger-set, instrument or arpeggiation change, so readers
     * holding an older reference keep the old values.
     */
    public SuggesterDocument document;

    public SongEditor(
            UndoHistory undoStack,
            CallbackRegistryFactory callbackRegistryFactory,
            SuggesterDocument masterDocument,
            String name
    ) {
        Intrinsics.checkNotNullParameter(masterDocument, "document");
        this.undoStack = undoStack;
        this.name = name;
        this.listeners = new CallbackRegistry<>(callbackRegistryFactory);
        // Must be set before setSelectedScaleMarker runs below, because that copy reads fields
        // from the current state.
        this.state = new EditorState();
        this.document = masterDocument;
        // Both models start from the document's own song and trigger set, so document and models
        // agree at construction.
        this.songModel = new songedit.SongEditor(undoStack, callbackRegistryFactory, masterDocument.song);
        this.triggerModel = new TriggerSetEditor(undoStack, callbackRegistryFactory, masterDocument.triggerSet);
        // From here on, song and trigger edits come back through the callbacks below, which copy
        // the model's value into the document.
        this.songModel.listeners.add(this);
        this.triggerModel.listeners.add(this);
        // Runs before selectionEdits, instrumentEdits and editorActions are assigned; it only
        // touches state and listeners, and the registry was only just built with nothing added to
        // it in this constructor.
        this.setSelectedScaleMarker(this.songModel.song.findScaleMarker());
        this.selectionEdits = new SelectionEdits();
        this.instrumentEdits = new InstrumentEdits();
        this.editorActions = new EditorActions();
    }

    @Override 
    public final void onTriggerAdded(int index, Trigger trigger) {
        Intrinsics.checkNotNullParameter(trigger, "trigger");
        // The index and trigger are not read; the model's whole current trigger set replaces the
        // document's, as in the other three trigger callbacks.
        this.setTriggerSet(this.triggerModel.triggerSet);
    }

    @Override 
    public final void onTriggerRemoved(int index, Trigger trigger) {
        Intrinsics.checkNotNullParameter(trigger, "trigger");
        this.setTriggerSet(this.triggerModel.triggerSet);
    }

    @Override 
    public final void onTriggersReset() {
        this.setTriggerSet(this.triggerModel.triggerSet);
    }

    @Override 
    public final void onTriggerReplaced(int index, Trigger trigger) {
        Intrinsics.checkNotNullParameter(trigger, "trigger");
        this.setTriggerSet(this.triggerModel.triggerSet);
    }

    /**
     * Moving items never changes the selected marker, even when one of them is a scale marker.
     */
    @Override 
    public final void onItemsMoved(int index, songedit.SongEditor songModel, Selection selection, List<Integer> songItems) {
        Intrinsics.checkNotNullParameter(songModel, "songModel");
        this.setSong(songModel.song);
    }

    @Override 
    public final void onItemsRemoved(
            int index, 
            songedit.SongEditor songModel, 
            Selection selection, 
            List<? extends SongItem> songItems
    ) {
        Intrinsics.checkNotNullParameter(songItems, "songItems");
        Intrinsics.checkNotNullParameter(songModel, "songModel");
        // The document is updated before the selection check, so any marker broadcast below
        // follows the Song broadcast.
        this.setSong(songModel.song);
        // Reselect a scale marker only if the selected one was among the removed items.
        boolean shouldReset;
        // Removing nothing keeps the current selection.
        if (songItems.isEmpty()) {
            shouldReset = false;
        } else {
            SongItem selScaleMarker = this.state.selectedScaleMarker;
            Iterator iterator = songItems.iterator();
            while (true) {
                if (iterator.hasNext()) {
                    SongItem songItem = (SongItem) iterator.next();
                    // Matches by identity, so a removed marker that is equal to, but not the same
                    // object as, the selected one does not cause reselection; with no marker
                    // selected nothing matches.
                    if (!(songItem instanceof ScaleMarker) || songItem != selScaleMarker) {
                        continue;
                    }
                    shouldReset = true;
                    break;
                }
                shouldReset = false;
                break;
            }
        }
        if (shouldReset) {
            // Falls back to whatever findScaleMarker gives for the updated song, which may be
            // null.
            this.setSelectedScaleMarker(songModel.song.findScaleMarker());
        }
    }

    @Override 
    public final void onItemReplaced(
            int index, 
            SongItem songItem, 
            Selection selection, 
            songedit.SongEditor songModel
    ) {
        Intrinsics.checkNotNullParameter(songItem, "songItem");
        Intrinsics.checkNotNullParameter(songModel, "songModel");
        this.setSong(songModel.song);
    }

    @Override 
    public final void onItemsChanged(
            int index, 
            songedit.SongEditor songModel, 
            Selection selection, 
            List<? extends SongItem> songItems
    ) {
        Intrinsics.checkNotNullParameter(songItems, "songItems");
        Intrinsics.checkNotNullParameter(songModel, "songModel");
        this.setSong(songModel.song);
        // The first ScaleMarker in the changed list becomes selected. For example, with [chord,
        // markerA, markerB] markerA wins; with no marker in the list the selection stays as it
        // was.
        Iterator iterator = songItems.iterator();
        SongItem songItem;
        while (true) {
            if (iterator.hasNext()) {
                Object element = iterator.next();
                if (!(element instanceof ScaleMarker)) {
                    continue;
                }
                songItem = (SongItem) element;
                break;
            }
            songItem = (SongItem) null;
            break;
        }
        ScaleMarker scaleMarker = (ScaleMarker) songItem;
        if (scaleMarker != null) {
            this.setSelectedScaleMarker(scaleMarker);
        }
    }

    @Override 
    public final void onTimeSignatureChanged(songedit.SongEditor songModel) {
        Intrinsics.checkNotNullParameter(songModel, "songModel");
        this.setSong(songModel.song);
    }

    @Override 
    public final void onTempoChanged(songedit.SongEditor songModel) {
        Intrinsics.checkNotNullParameter(songModel, "songModel");
        this.setSong(songModel.song);
    }

    @Override 
    public final void onSongLoaded(songedit.SongEditor songModel) {
        Intrinsics.checkNotNullParameter(songModel, "songModel");
        this.setSong(songModel.song);
        // Loading both replaces the song and resets the selection, so each listener gets a Song
        // broadcast and then a SelectedScaleMarker broadcast.
        this.setSelectedScaleMarker(songModel.song.findScaleMarker());
    }

    public final Scale getSelectedScale() {
        ScaleMarker scaleMarker = this.state.selectedScaleMarker;
        // Null when no marker is selected.
        return scaleMarker != null ? scaleMarker.scale : null;
    }

    public final void setSong(Song song) {
        // Only the song argument is non-null. Mask 30 is binary 11110, leaving just the lowest bit
        // clear; the other document setters pass 29, 27 and 23, each clearing a different single
        // bit in the same order as the arguments.
        this.document = SuggesterDocument.copy(this.document, song, null, null, null, false, 30);
        final class SongChange extends Lambda implements Function1 {
            SongChange() {
                super(1);
            }

            @Override
            public final Object invoke(Object obj) {
                Listener receiver = (Listener) obj;
                Intrinsics.checkNotNullParameter(receiver, "$this$broadcast");
                receiver.onEditorChanged(SongEditor.this, SetsKt.setOf(EditorChange.Song));
                return Unit.INSTANCE;
            }
        }
        // The document is assigned first, so listeners that read document during the broadcast see
        // the new song.
        this.listeners.broadcast(new SongChange());
    }

    public final void setSelectedScaleMarker(ScaleMarker marker) {
        // Mask 62 is 2+4+8+16+32, so loop, both mutes and both volumes are kept from the current
        // state and only the marker, possibly null, comes from the argument; the false arguments
        // are ignored.
        this.state = EditorState.copy(this.state, marker, false, false, false, 62);
        final class SelectedScaleMarkerChange extends Lambda implements Function1 {
            SelectedScaleMarkerChange() {
                super(1);
            }

            @Override
            public final Object invoke(Object obj) {
                Listener receiver = (Listener) obj;
                Intrinsics.checkNotNullParameter(receiver, "$this$broadcast");
                receiver.onEditorChanged(SongEditor.this, SetsKt.setOf(EditorChange.SelectedScaleMarker));
                return Unit.INSTANCE;
            }
        }
        this.listeners.broadcast(new SelectedScaleMarkerChange());
    }

    public final void setTriggerSet(TriggerSet triggerSet) {
        // Mask 29 is 1+4+8+16, so only the second bit is clear, matching the trigger-set argument,
        // the one non-null value passed.
        this.document = SuggesterDocument.copy(this.document, null, triggerSet, null, null, false, 29);
        final class TriggerSetChange extends Lambda implements Function1 {
            TriggerSetChange() {
                super(1);
            }

            @Override
            public final Object invoke(Object obj) {
                Listener receiver = (Listener) obj;
                Intrinsics.checkNotNullParameter(receiver, "$this$broadcast");
                receiver.onEditorChanged(SongEditor.this, SetsKt.setOf(EditorChange.TriggerSet));
                return Unit.INSTANCE;
            }
        }
        this.listeners.broadcast(new TriggerSetChange());
    }

    @Override
    public final String toString() {
        // Lists the document and every state field except metronomeVolume, then the undo history.
        String fileObj1 = Reflection.getOrCreateKotlinClass(SongEditor.class) 
            + "\ndocument : " 
            + this.document 
            + "\nselectedScaleMarker : " 
            + this.state.selectedScaleMarker 
            + "\ninstrumentMute : " 
            + this.state.instrumentMute 
            + "\ninstrumentVolume : " 
            + this.state.instrumentVolume 
            + "\nmetronomeMute : " 
            + this.state.metronomeMute 
            + "\nloop : " 
            + this.state.loop 
            + "\nundoStack: " 
            + this.undoStack;
        return fileObj1;
    }


    /**
     * Kinds of change named in a broadcast; every broadcast in this class sends a one-element set.
     */
    public enum EditorChange {

        Song,
        TriggerSet,
        Arpeggiation,
        Instrument,
        MidiTriggerMode,
        SelectedScaleMarker,
        InstrumentMute,
        InstrumentVolume,
        MetronomeMute,
        MetronomeVolume,
        Loop;

        public static final EditorChangeCompanion Companion = new EditorChangeCompanion();
        /**
         * Every constant in declaration order, from Song to Loop.
         */
        public static final List<EditorChange> ALL = ArraysKt.toList(values());

        // Document changes and editor-state changes; the built sets are not kept.
        static {
            SetsKt.setOf(new EditorChange[]{Song, TriggerSet, Arpeggiation, Instrument, MidiTriggerMode});
            SetsKt.setOf(new EditorChange[]{SelectedScaleMarker, InstrumentMute, InstrumentVolume, MetronomeMute,
                    MetronomeVolume, Loop});
        }

        public static final class EditorChangeCompanion {
        }
    }

    public final class EditorActions {
        public EditorActions() {
        }

        /**
         * Rejects null, replaces the document with a copy holding the new arpeggiation, then
         * broadcasts Arpeggiation.
         */
        public final void setArpeggiation(Arpeggiation arpeggiation) {
            Intrinsics.checkNotNullParameter(arpeggiation, "arpeggiation");
            SongEditor editor = SongEditor.this;
            // Mask 23 is 16+4+2+1, leaving only the 8 bit clear, the fourth position, where the
            // arpeggiation is passed.
            editor.document = SuggesterDocument.copy(editor.document, null, null, null, arpeggiation, false, 23);
            final class ArpeggiationChange extends Lambda implements Function1 {
                ArpeggiationChange() {
                    super(1);
                }

                @Override
                public final Object invoke(Object obj) {
                    Listener receiver = (Listener) obj;
                    Intrinsics.checkNotNullParameter(receiver, "$this$broadcast");
                    receiver.onEditorChanged(SongEditor.this, SetsKt.setOf(EditorChange.Arpeggiation));
                    return Unit.INSTANCE;
                }
            }
            editor.listeners.broadcast(new ArpeggiationChange());
        }

        public final void setInstrument(Instrument instrument) {
            // Rejects null, replaces the document with a copy holding the new instrument, then
            // broadcasts Instrument; InstrumentEdit uses this both to apply and to restore.
            Intrinsics.checkNotNullParameter(instrument, "instrument");
            SongEditor editor = SongEditor.this;
            // Mask 27 is 16+8+2+1, leaving only the 4 bit clear, the third position, where the
            // instrument is passed.
            editor.document = SuggesterDocument.copy(editor.document, null, null, instrument, null, false, 27);
            final class InstrumentChange extends Lambda implements Function1 {
                InstrumentChange() {
                    super(1);
                }

                @Override
                public final Object invoke(Object obj) {
                    Listener receiver = (Listener) obj;
                    Intrinsics.checkNotNullParameter(receiver, "$this$broadcast");
                    receiver.onEditorChanged(SongEditor.this, SetsKt.setOf(EditorChange.Instrument));
                    return Unit.INSTANCE;
                }
            }
            editor.listeners.broadcast(new InstrumentChange());
        }
    }

    public final class InstrumentEdits {
        public InstrumentEdits() {
        }

    }

    public final class SelectionEdits {
        public SelectionEdits() {
        }

    }

    /**
     * Called once per broadcast with this editor and the set of changes.
     */
    public interface Listener {

        public abstract void onEditorChanged(SongEditor songEditor, Set<? extends SongEditor.EditorChange> set);
    }

    /**
     * Immutable snapshot of selection and playback settings; every change builds a new instance,
     * usually through copy.
     */
    public static final class EditorState {
        public final ScaleMarker selectedScaleMarker;
        public final boolean loop;
        public final boolean instrumentMute;
        public final double instrumentVolume;
        public final boolean metronomeMute;
        public final double metronomeVolume;

        // Default state: no marker, no loop, instrument unmuted at full volume, metronome muted at full volume.
        public EditorState(int ignored) {
            this(null, false, false, 1.0, true, 1.0);
        }

        public EditorState(ScaleMarker selectedScaleMarker, boolean loop, boolean instrumentMute, double instrumentVolume, boolean metronomeMute, double metronomeVolume) {
            this.selectedScaleMarker = selectedScaleMarker;
            this.loop = loop;
            this.instrumentMute = instrumentMute;
            this.instrumentVolume = instrumentVolume;
            this.metronomeMute = metronomeMute;
            this.metronomeVolume = metronomeVolume;
        }

        /**
         * Delegates to the int constructor, which ignores its argument and applies the defaults.
         */
        public EditorState() {
            this(0);
        }

        // Each set bit in mask keeps the current value; a clear bit takes the argument (0.0 for the volumes).
        public static EditorState copy(EditorState current, ScaleMarker selectedScaleMarker, boolean loop, boolean instrumentMute, boolean metronomeMute, int mask) {
            ScaleMarker marker = (mask & 1) != 0 ? current.selectedScaleMarker : selectedScaleMarker;
            boolean newLoop = (mask & 2) != 0 ? current.loop : loop;
            boolean newInstrumentMute = (mask & 4) != 0 ? current.instrumentMute : instrumentMute;
            // The volumes have no argument, so a clear 8 or 32 bit sets them to 0.0; only setting
            // those bits keeps the current volume.
            double newInstrumentVolume = (mask & 8) != 0 ? current.instrumentVolume : 0.0;
            boolean newMetronomeMute = (mask & 16) != 0 ? current.metronomeMute : metronomeMute;
            double newMetronomeVolume = (mask & 32) != 0 ? current.metronomeVolume : 0.0;
            return new EditorState(marker, newLoop, newInstrumentMute, newInstrumentVolume, newMetronomeMute, newMetronomeVolume);
        }

        @Override
        public String toString() {
            String fileObj1 = "EditorState(selectedScaleMarker=" + this.selectedScaleMarker + ", loop=" + this.loop + ", instrumentMute=" + this.instrumentMute + ", instrumentVolume=" + this.instrumentVolume + ", metronomeMute=" + this.metronomeMute + ", metronomeVolume=" + this.metronomeVolume + ")";
            return fileObj1;
        }

        @Override 
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof EditorState)) {
                return false;
            }
            EditorState other = (EditorState) obj;
            // areEqual treats two null markers as equal.
            if (!Intrinsics.areEqual(this.selectedScaleMarker, other.selectedScaleMarker)) {
                return false;
            }
            if (this.loop != other.loop) {
                return false;
            }
            if (this.instrumentMute != other.instrumentMute) {
                return false;
            }
            // Double.compare counts NaN as equal to NaN and 0.0 as unequal to -0.0, unlike ==.
            if (Double.compare(this.instrumentVolume, other.instrumentVolume) != 0) {
                return false;
            }
            if (this.metronomeMute != other.metronomeMute) {
                return false;
            }
            return Double.compare(this.metronomeVolume, other.metronomeVolume) == 0;
        }

        @Override 
        public int hashCode() {
            // A null marker contributes 0.
            int result = this.selectedScaleMarker == null ? 0 : this.selectedScaleMarker.hashCode();
            result = result * 31 + (this.loop ? 1 : 0);
            result = result * 31 + (this.instrumentMute ? 1 : 0);
            // Hashing the raw bits agrees with the Double.compare rule in equals, so equal states
            // always give equal hashes.
            long instrumentVolumeBits = Double.doubleToLongBits(this.instrumentVolume);
            result = result * 31 + (int) (instrumentVolumeBits ^ instrumentVolumeBits >>> 32);
            result = result * 31 + (this.metronomeMute ? 1 : 0);
            long metronomeVolumeBits = Double.doubleToLongBits(this.metronomeVolume);
            return result * 31 + (int) (metronomeVolumeBits ^ metronomeVolumeBits >>> 32);
        }
    }

    public static final class SongEditorCompanion {
        public SongEditorCompanion() {
        }
    }
}
