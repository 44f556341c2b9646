package app.metronome;

import com.seldavel.music2.timesignature.TimeSignature;
import enums.Ordinals;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.mutex.AndroidPerformKt;
import app.midi.MidiTrackWriter;
import app.midi3.ListBroadcaster;
import app.midi3.MidiEvent;
import app.midi3.SingleChannelFilter;
import music.playback.PlaybackSequence;

/**
 * Plays a PlaybackSequence through midi, feeds its note events back to the metronome and the
 * router, and reports changes to listeners on the main thread.
 */
public final class Sequencer extends SequencerBase {
    public boolean released;
    public boolean repeating;
    public double bpm;
    public TimeSignature timeSignature;
    public final m8.a_2 midi;

    public Sequencer(Metronome input, LockedMetronomeRouter output) {
        super(input, output);
        // Starts at 120 BPM in common time.
        this.bpm = 120.0d;
        this.timeSignature = TimeSignature.commonTime;
        m8.a_2 sequencer = new m8.a_2();
        synchronized (sequencer.b) {
            sequencer.b.clear();
        }
        synchronized (sequencer.a) {
            sequencer.a.clear();
        }
        // A worker is created and started only when none exists. Starting one that is already
        // running is ignored.
        if (sequencer.f == null) {
            sequencer.f = sequencer.new a_3();
            sequencer.f.setName(new StringBuilder("MidiSequencer_").append(sequencer.f.getId()).toString());
            try {
                sequencer.f.start();
            } catch (IllegalThreadStateException ignored) {}
        }
        sequencer.h = true;
        synchronized (sequencer.f) {
            sequencer.f.notifyAll();
        }
        // This handler turns end-of-track and hex position markers into listener broadcasts.
        MetaEventHandler handler = new MetaEventHandler(this);
        synchronized (sequencer.c) {
            sequencer.c.add(handler);
        }
        this.midi = sequencer;
        // Played notes fan out to two places: channel2 goes to the metronome input and channel1 to
        // the output router.
        ListBroadcaster output_ = new ListBroadcaster();
        output_.addOutput(new SingleChannelFilter(Defaults.channel2, input, true));
        output_.addOutput(new SingleChannelFilter(Defaults.channel1, output, false));
        this.midi.a(new MidiNoteReceiver(output_));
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
        return this.midi.o;
    }

    @Override
    public final void release() {
        // Tears down midi first. super.release then clears the listeners and marks this released,
        // throwing if it already was.
        m8.a_2 player = this.midi;
        synchronized (player.b) {
            player.b.clear();
        }
        synchronized (player.a) {
            player.a.clear();
        }
        m8.a_2.a_3 thread = player.f;
        if (thread != null) {
            m8.a_2.a_3.a(thread);
            m8.a_2.a_3.b(player.f);
            player.h = false;
            player.f = null;
        }
        synchronized (player.c) {
            player.c.clear();
        }
        synchronized (player.d) {
            player.d.clear();
        }
        super.release();
    }

    @Override
    public final void schedule(PlaybackSequence sequence, SongPlayer.PlayParams params, double offset) {
        // Scheduling after release throws IllegalArgumentException.
        if (this.released) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        if (this.midi.o) this.stop();
        PlaybackSequence.Event event = o8.o.u0(sequence.events);
        // If the chosen event is null or at time 0, listeners only get onStop and nothing is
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
        l8.k_2 midiSequence = new l8.k_2();

        // Track order is the header with the time signature first, then the notes on channel1,
        // then the optional drone.
        l8.n_2 header = new l8.n_2();
        midiSequence.a.add(header);
        MidiTrackWriter.writeTimeSignature(header, this.timeSignature, null);

        l8.n_2 track = new l8.n_2();
        midiSequence.a.add(track);
        MidiTrackWriter.writeTrack(track, Defaults.channel1.ordinal(), "", sequence, this.timeSignature, volume);

        // When looping, the drone sounds defaultKey on channel2 for each event mapped to case 4.
        // Its note-on and note-off share one tick.
        if (repeat) {
            l8.n_2 drone = new l8.n_2();
            midiSequence.a.add(drone);

            int channel = Defaults.channel2.ordinal();
            int key = Defaults.defaultKey;

            for (PlaybackSequence.Event item : sequence.events) {
                int type = item.type;
                switch (MidiTrackWriter.TrackTypeMap.indices[Ordinals.ordinal(type)]) {
                    case 4:
                        int velocity = item.velocity;
                        long ticks = MidiTrackWriter.toTicks(item.time, time);
                        l8.l_2 noteOn = new l8.l_2(144, channel, key, velocity);
                        drone.a(new l8.g_2(noteOn, ticks));
                        l8.l_2 noteOff = new l8.l_2(128, channel, key, velocity);
                        drone.a(new l8.g_2(noteOff, ticks));
                        break;
                    default:
                        break;
                }
            }
        }

        m8.a_2 player = this.midi;
        player.g = midiSequence;
        m8.a_2.a_3 thread = player.f;
        if (thread != null) {
            thread.l = true;
        }
        player.n = (float) this.bpm;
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
        // onPlay then onStart are posted to the main thread, so they may reach listeners after
        // playback has begun.
        AndroidPerformKt.performAsyncOnMainThread(new StartTask());
        m8.a_2.a_3 runner = this.midi.f;
        // Playback starts from tick 0 only when a worker exists and midi.o is still false.
        if (runner != null && !this.midi.o) {
            runner.j = 0L;
            System.currentTimeMillis();
            this.midi.o = true;
            synchronized (runner) {
                runner.notifyAll();
            }
        }

        // start position in ticks
        long duration = (long) (4.0 / this.timeSignature.denominator * offset * 480);
        m8.a_2.a_3 seeker = this.midi.f;
        if (seeker != null) {
            // This runs after j was reset to 0 on start, so the offset is the value that remains.
            seeker.j = duration;
            if (this.midi.o) {
                System.currentTimeMillis();
            }
        }
    }

    public final void setBpm(double bpm) {
        // Exact comparison, so an unchanged tempo sends no broadcast. A new tempo reaches midi at
        // once, but listeners hear it later on the main thread.
        if (this.bpm == bpm) {
            return;
        }
        this.bpm = bpm;
        this.midi.n = (float) bpm;
        final class SetBpmTask extends Lambda implements Function0 {
            public SetBpmTask() {
                super(0);
            }

            @Override
            public final Object invoke() {
                Sequencer.this.listeners.broadcast(new TempoBroadcast(bpm));
                return Unit.INSTANCE;
            }
        }
        AndroidPerformKt.performAsyncOnMainThread(new SetBpmTask());
    }

    @Override
    public final void stop() {
        // Throws after release. schedule calls stop when running, so it is also bound by this
        // check.
        if (this.released) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        m8.a_2 player = this.midi;
        m8.a_2.a_3 thread = player.f;
        if (thread != null) {
            m8.a_2.a_3.b(thread);
            m8.a_2.a_3.a(player.f);
        }

        OctaveRouter router = this.transport;
        // Trigger state is reset before all-notes-off, so no key stays marked active once the
        // sound is cut.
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
