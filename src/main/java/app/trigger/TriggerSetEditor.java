/*
 * Edits arrive as undoable commands run through history, and those commands call the inner
 * mutator. The mutator copies the current list, changes the copy, wraps it in a new TriggerSet,
 * and then broadcasts an event with the index. Whole-set swaps skip the mutator and assign
 * triggerSet directly.
 */
package app.trigger;

import com.seldavel.music2.trigger.Trigger;
import com.seldavel.music2.trigger.TriggerSet;

import java.util.List;

import app.undo.UndoHistory;

import app.callbacks.CallbackRegistry;
import app.callbacks.CallbackRegistryFactory;

import kotlin.collections.CollectionsKt;

/**
 * Holds a {@link TriggerSet}, replaces it on each edit and broadcasts the edits to listeners.
 */
public final class TriggerSetEditor {

    public final UndoHistory history;
    public final CallbackRegistry<TriggerSetListener> listeners;

    public boolean modified;

    /**
     * Replaced rather than changed in place by each edit, so code holding an older set keeps its
     * older list.
     */
    public TriggerSet triggerSet;

    public final TriggerSetMutator mutator;
    public final TriggerSetActions actions;

    /**
     * Indexes passed here are positions in triggerSet.triggers as the edit left them.
     */
    public interface TriggerSetListener {

        void onTriggerAdded(int index, Trigger trigger);
        void onTriggerReplaced(int index, Trigger trigger);
        void onTriggerRemoved(int index, Trigger removedTrigger);
        void onTriggersReset();
    }

    public TriggerSetEditor(UndoHistory history, CallbackRegistryFactory callbackRegistryFactory, TriggerSet triggerSet) {

        this.history = history;
        listeners = new CallbackRegistry<>(callbackRegistryFactory);

        this.triggerSet = triggerSet;
        mutator = new TriggerSetMutator();
        actions = new TriggerSetActions();
    }

    // region [MUTATOR]

    public final class TriggerSetMutator {

        public final void insert(int index, Trigger trigger) {

            List<Trigger> list = CollectionsKt.toMutableList(triggerSet.triggers);

            // index may equal the list size, which appends. A larger index throws
            // IndexOutOfBoundsException before triggerSet changes or any broadcast goes out.
            list.add(index, trigger);
            triggerSet = new TriggerSet(list);
            listeners.broadcast(new InsertTriggerBroadcast(index, trigger));
        }

        public final void replace(int index, Trigger trigger) {

            List<Trigger> list = CollectionsKt.toMutableList(triggerSet.triggers);

            list.set(index, trigger);
            triggerSet = new TriggerSet(list);
            listeners.broadcast(new ReplaceTriggerBroadcast(index, trigger));
        }

        public final void remove(int index) {

            // Read before the copy so listeners receive the trigger that was taken out.
            Trigger removedTrigger = triggerSet.triggers.get(index);
            List<Trigger> list = CollectionsKt.toMutableList(triggerSet.triggers);

            // index is a primitive int, so this removes by position, not by value.
            list.remove(index);
            triggerSet = new TriggerSet(list);
            listeners.broadcast(new RemoveTriggerBroadcast(index, removedTrigger));
        }
    }

    // endregion

    // region [ACTIONS]

    public final class TriggerSetActions {

    }

    // endregion
}
