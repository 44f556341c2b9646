/*
 * Builds and owns the playback objects for one song session: a Metronome, the session state, a
 * locked router between the MIDI sequencer and the metronome, a playback switch, a trigger
 * channel, two sequencers and a MIDI input reader. Listener events handled in the base class act
 * on these fields.
 */
package app.playback;

import app.metronome.ContextSongList;
import app.metronome.LockedMetronomeRouter;
import app.metronome.Metronome;
import app.metronome.PlaybackSwitch;
import app.metronome.Sequencer;
import app.metronome.Session;
import app.metronome.TriggerChannel;
import app.prefs.Settings;


public final class SongSession extends SongSessionBase {
    public final Session scoreSettings;

    public final LockedMetronomeRouter soundSource;

    public final Metronome playback;

    public final PlaybackSwitch player;

    public final TriggerChannel transport;

    public final Sequencer primaryMetronome;

    public final Sequencer secondaryMetronome;

    /** Reads the midiInputSource port into scoreSettings (opened only while MIDI input is enabled). */
    public final app.midi2.MidiInputReader midiInputReader;

    public SongSession(app.midi2.Sequencer midiSequencer, ContextSongList contextSongList, Settings mainSettings) {
        super(mainSettings);

        // Order matters: playback is created first because the router and both sequencers take it,
        // and scoreSettings comes before the switch, trigger channel and input reader that receive
        // it.
        this.playback = new Metronome(contextSongList, mainSettings);
        this.scoreSettings = new Session(mainSettings);
        this.soundSource = new LockedMetronomeRouter(mainSettings, midiSequencer, this.playback);
        this.player = new PlaybackSwitch(this.scoreSettings, this.soundSource);
        this.transport = new TriggerChannel(this.scoreSettings, this.soundSource, mainSettings);
        // Both sequencers share the same metronome and router, and the base class always sets
        // tempo and time signature on both together.
        this.primaryMetronome = new Sequencer(this.playback, this.soundSource);
        this.secondaryMetronome = new Sequencer(this.playback, this.soundSource);
        this.midiInputReader = new app.midi2.MidiInputReader(this.scoreSettings);
    }
}
