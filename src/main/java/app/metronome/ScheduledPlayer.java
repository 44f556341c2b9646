/*
 * An OctaveRouter that owns its own downstream broadcaster, note-state tracker and settings
 * snapshot, all created in the constructor and returned by the overridden getters. applySnapshot
 * replaces the snapshot as a whole, so later getSnapshot calls see the new one, while the triggers
 * and downstream objects stay the same for the object's life.
 */
package app.metronome;

import app.prefs.Settings;
import app.midi3.ListBroadcaster;
import app.midi2.Sequencer;
import app.midi.NoteState;

public class ScheduledPlayer extends OctaveRouter {
    public final ListBroadcaster downstream;
    public final NoteState triggers;
    public OctaveRouter.Snapshot snapshot;

    public ScheduledPlayer(Settings prefs, Sequencer session, Metronome transport) {
        super(prefs, session, transport);
        this.downstream = new ListBroadcaster();
        this.triggers = new NoteState();
        this.snapshot = new OctaveRouter.Snapshot(prefs);
    }

    @Override
    public final OctaveRouter.Snapshot getSnapshot() {
        return this.snapshot;
    }

    @Override
    public final NoteState getTriggers() {
        return this.triggers;
    }

    @Override
    public final ListBroadcaster getDownstream() {
        return this.downstream;
    }

    @Override
    public final void applySnapshot(OctaveRouter.Snapshot snapshot) {
        this.snapshot = snapshot;
    }
}
