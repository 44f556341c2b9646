/*
 * Builds the MIDI input chain for a session: events enter through controller, pass player, which
 * keeps only one channel, then the timeout guard, and reach the event queue broadcaster that
 * midiInput exposes. ready is set true at construction and is not changed in this class, so
 * isActive returns true.
 */
package app.metronome;

import app.prefs.Settings;
import app.midi3.Broadcaster;
import app.midi3.ChannelFilter;
import app.midi3.ListBroadcaster;
import app.midi3.ReceiverHolder;
import app.midi3.SimpleTimeoutGuard;
import app.midi3.SingleChannelFilter;

public final class Session extends ChannelRouter {
    public final ListBroadcaster eventQueue;
    public final SimpleTimeoutGuard eventRouter;
    public final SingleChannelFilter player;
    public final ReceiverHolder controller;
    public boolean ready;

    public Session(Settings prefs) {
        super(prefs);
        eventQueue = new ListBroadcaster();
        eventRouter = new SimpleTimeoutGuard(this.eventQueue);
        // The player filter only passes the MIDI input channel read from the settings at construction
        // time.
        player = new SingleChannelFilter(prefs.midiInputChannel(), this.eventRouter, false);
        controller = new ReceiverHolder(this.player);
        ready = true;
    }

    @Override
    public final ChannelFilter midiOut() {
        return this.player;
    }

    @Override
    public final ReceiverHolder midiIn() {
        return this.controller;
    }

    @Override
    public final boolean isActive() {
        return this.ready;
    }

    @Override
    public final Broadcaster midiInput() {
        return this.eventQueue;
    }
}
