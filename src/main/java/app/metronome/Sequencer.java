/*
 * Plays a PlaybackSequence through a javax.sound.midi sequencer and reports playback state to
 * SongPlayerListeners. schedule turns the sequence into a MIDI Sequence at 480 ticks per quarter
 * note, with a time-signature track, a note track on channel 1 and, when looping, a fixed-key
 * track on channel 2, then sets the tempo and starts. The sequencer's transmitter feeds
 * MidiNoteReceiver, whose output is split by channel: channel 2 goes to the Metronome input and
 * channel 1 to the router. Meta events come back through MetaEventHandler, and each listener
 * notification is posted via performAsyncOnMainThread.
 */
package app.metronome;

import com.seldavel.music2.timesignature.TimeSignature;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.mutex.AndroidPerformKt;
import app.midi.MidiTrackWriter;
import app.midi3.ListBroadcaster;
import app.midi3.MidiEvent;
import app.midi3.SingleChannelFilter;
import music.playback.PlaybackSequence;

public final class Sequencer extends SequencerBase {
    /**
     * Set by SongPlayer.release; once true, schedule and stop throw IllegalArgumentException.
     */
    public boolean released;
    /**
     * Read by MetaEventHandler at end of track: when true, only EndOfTrackAction is posted and no
     * ResetAction follows.
     */
    public boolean repeating;
    public double bpm;
    public TimeSignature timeSignature;
    /**
     * Opened once in the constructor and closed by release.
     */
    public final javax.sound.midi.Sequencer midi;

    /**
     * Starts at 120 bpm in common time; neither value is read from the settings.
     */
    public Sequencer(Metronome input, LockedMetronomeRouter output) {
        super(input, output);
        this.bpm = 120.0d;
        this.timeSignature = TimeSignature.commonTime;
        // The sequencer is not connected to the default synthesizer: its notes go to the
        // receiver set below.
        javax.sound.midi.Sequencer sequencer;
        try {
            sequencer = MidiSystem.getSequencer(false);
            sequencer.open();
        } catch (MidiUnavailableException error) {
            // When no sequencer is available, construction fails with an IllegalStateException
            // wrapping the MidiUnavailableException.
            throw new IllegalStateException(error);
        }
        MetaEventHandler handler = new MetaEventHandler(this);
        sequencer.addMetaEventListener(handler);
        this.midi = sequencer;
        ListBroadcaster output_ = new ListBroadcaster();
        // Routes by channel: channel-2 events, the looping click track, go to the Metronome input,
        // and channel-1 events, the song notes, go to the router.
        output_.addOutput(new SingleChannelFilter(Defaults.channel2, input, true));
        output_.addOutput(new SingleChannelFilter(Defaults.channel1, output, false));
        try {
            this.midi.getTransmitter().setReceiver(new MidiNoteReceiver(output_));
        } catch (MidiUnavailableException error) {
            throw new IllegalStateException(error);
        }
    }

    @Override
    public final double getBpm() {
        return this.bpm;
    }

    @Override
    public final TimeSignature getTimeSignature() {
        return this.timeSignature;
    }

    @Override
    public final boolean isRunning() {
        return this.midi.isRunning();
    }

    @Override
    public final void release() {
        this.midi.close();
        // super.release clears the listeners and sets released, and throws if it was already set.
        super.release();
    }

    @Override
    public final void schedule(PlaybackSequence sequence, SongPlayer.PlayParams params, double offset) {
        if (this.released) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        // A running sequencer is stopped first, which also silences notes and posts
        // FinishBroadcast to listeners.
        if (this.midi.isRunning()) this.stop();
        // Only the last event is checked to decide whether there is anything to play.
        PlaybackSequence.PlaybackEvent event = CollectionsKt.lastOrNull(sequence.events);
        // If the chosen event is null or at time 0, listeners only get onPlaybackStopped and nothing is
        // scheduled.
        if (Double.compare(event != null ? event.time : 0, 0) == 0) {
            final class StopTask extends Lambda implements Function0 {
                public StopTask() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    Sequencer.this.listeners.broadcast(StopBroadcast.INSTANCE);
                    return Unit.INSTANCE;
                }
            }
            AndroidPerformKt.performAsyncOnMainThread(new StopTask());
            return;
        }
        TimeSignature time = this.timeSignature;
        boolean repeat = params.loop;
        int volume = params.volume;
        Sequence midiSequence;
        try {
            // PPQ resolution of 480 ticks per quarter note; the start-offset arithmetic at the end
            // uses the same 480.
            midiSequence = new Sequence(Sequence.PPQ, 480);
        } catch (InvalidMidiDataException error) {
            throw new IllegalStateException(error);
        }

        Track header = midiSequence.createTrack();
        MidiTrackWriter.writeTimeSignature(header, this.timeSignature, null);

        Track track = midiSequence.createTrack();
        // Song notes go on channel 1 at the requested volume; channel enums are turned into MIDI
        // channel numbers with ordinal().
        MidiTrackWriter.writeTrack(track, Defaults.channel1.ordinal(), "", sequence, this.timeSignature, volume);

        // Looping adds a third track on channel 2: for each event whose mapped type is 4, a
        // note-on and a note-off of middle C at the event's time, using the event's data as
        // velocity.
        if (repeat) {
            Track drone = midiSequence.createTrack();

            int channel = Defaults.channel2.ordinal();
            int key = Defaults.defaultKey;

            for (PlaybackSequence.PlaybackEvent item : sequence.events) {
                int type = item.type;
                // indices is indexed by type - 1, so event types start at 1, and a type of 0
                // throws ArrayIndexOutOfBoundsException.
                switch (MidiTrackWriter.TrackTypeMap.indices[type - 1]) {
                    case 4:
                        int velocity = item.data;
                        long ticks = MidiTrackWriter.toTicks(item.time, time);
                        try {
                            ShortMessage noteOn = new ShortMessage(144, channel, key, velocity);
                            drone.add(new javax.sound.midi.MidiEvent(noteOn, ticks));
                            ShortMessage noteOff = new ShortMessage(128, channel, key, velocity);
                            // Note-on and note-off share one tick, so each click has zero length
                            // in ticks.
                            drone.add(new javax.sound.midi.MidiEvent(noteOff, ticks));
                        } catch (InvalidMidiDataException error) {
                            throw new IllegalStateException(error);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        javax.sound.midi.Sequencer player = this.midi;
        try {
            player.setSequence(midiSequence);
        } catch (InvalidMidiDataException error) {
            throw new IllegalStateException(error);
        }
        player.setTempoInBPM((float) this.bpm);
        final class StartTask extends Lambda implements Function0 {
            public StartTask() {
                super(0);
            }

            @Override
            public final Object invoke() {
                Sequencer.this.listeners.broadcast(PlayBroadcast.INSTANCE);
                Sequencer.this.listeners.broadcast(StartBroadcast.INSTANCE);
                return Unit.INSTANCE;
            }
        }
        // onPlay then onPlaybackStarted are posted to the main thread, so they may reach listeners after
        // playback has begun.
        AndroidPerformKt.performAsyncOnMainThread(new StartTask());
        // start position in ticks
        long duration = (long) (4.0 / this.timeSignature.denominator * offset * 480);
        // Playback starts from the offset only when midi is not already running. Setting tick 0
        // again while it runs would deliver the events at tick 0 (the first marker) twice.
        if (!this.midi.isRunning()) {
            // duration is the offset in ticks. offset counts beats of the time signature's
            // denominator, 4.0 / denominator turns them into quarter notes, and 480 ticks make a
            // quarter; the cast truncates. For example, in 6/8 an offset of 3 gives 4.0 / 8 * 3 *
            // 480 = 720 ticks.
            this.midi.setTickPosition(duration);
            this.midi.start();
        } else if (duration != 0L) this.midi.setTickPosition(duration);
    }

    /**
     * A value equal to the current bpm does nothing; otherwise the sequencer's tempo changes at
     * once and a ResetBroadcast2 carrying the new bpm is posted to listeners.
     */
    public final void setBpm(double bpm) {
        if (this.bpm == bpm) {
            return;
        }
        this.bpm = bpm;
        this.midi.setTempoInBPM((float) bpm);
        final class SetBpmTask extends Lambda implements Function0 {
            public SetBpmTask() {
                super(0);
            }

            @Override
            public final Object invoke() {
                Sequencer.this.listeners.broadcast(new ResetBroadcast2(bpm));
                return Unit.INSTANCE;
            }
        }
        AndroidPerformKt.performAsyncOnMainThread(new SetBpmTask());
    }

    @Override
    public final void stop() {
        if (this.released) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        // Stopping an idle sequencer still clears trigger state, sends all-notes-off and notifies
        // listeners.
        this.midi.stop();

        OctaveRouter router = this.transport;
        // Clearing the held triggers along with the all-notes-off keeps no trigger recorded as
        // pressed after the stop.
        router.getTriggers().releaseAll();
        router.forward(MidiEvent.Factory.allNotesOff(Timestamp.TimestampFactory.now()));

        final class FinishTask extends Lambda implements Function0 {
            public FinishTask() {
                super(0);
            }

            @Override
            public final Object invoke() {
                Sequencer.this.listeners.broadcast(FinishBroadcast.INSTANCE);
                return Unit.INSTANCE;
            }
        }
        AndroidPerformKt.performAsyncOnMainThread(new FinishTask());
    }
}
