/*
 * Routes channel-1 MIDI notes to up to three destinations: a sequencer output, transposed by the
 * MIDI octave shift and moved to the configured channel; a metronome receiver, transposed by the
 * audio octave shift; and an unchanged downstream broadcaster. receive tracks held keys in the
 * subclass's NoteState and decides what to pass on, and forward rewrites the event for each
 * destination using the current Snapshot. When a relevant setting changes, held notes are silenced
 * before the new Snapshot is applied.
 */
package app.metronome;

import app.midi.MidiChannel;
import app.midi.NoteState;
import app.midi2.Sequencer;
import app.midi3.ListBroadcaster;
import app.midi3.MidiEvent;
import app.midi3.MidiReceiver;
import app.settings.SettingsListener;

import com.seldavel.music2.OctaveShift;
import com.seldavel.music2.midi.MidiKeyValue;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.SetsKt;

import java.util.Collections;
import java.util.Set;

public abstract class OctaveRouter
implements MidiReceiver, SettingsListener.OptionsCallback
{
    public final Settings scope;
    public final MidiReceiver output;
    public final Metronome filter;
    public boolean transposing;
    public final boolean passThrough;

    public abstract void applySnapshot(Snapshot snapshot);

    /**
     * Note-on, note-off and all-notes-off events must arrive on channel 1, otherwise
     * IllegalArgumentException is thrown. Any other kind of event is dropped without being
     * forwarded.
     */
    @Override
    public void receive(MidiEvent midiEvent)
    {
        Intrinsics.checkNotNullParameter(midiEvent, "event");
        if (midiEvent.isNoteOn())
        {
            boolean onChannel1 = midiEvent.message.getChannel() == MidiChannel.Channel1;
            if (!onChannel1)
            {
                throw new IllegalArgumentException("Failed requirement.".toString());
            }
            int key = MidiKeyValue.Companion.fromValue(midiEvent.message.data1).value;
            // If a key that is still held is pressed again, a note-off for it is sent first. The
            // destinations therefore never see two note-ons for the same key without a release
            // between them.
            if (this.passThrough && this.getTriggers().findByMidiKey(key))
            {
                this.forward(MidiEvent.Factory.noteOff(MidiEvent.Companion, key, midiEvent.timestamp, midiEvent.frameTimestamp));
            }
            this.getTriggers().press(key);
            this.forward(midiEvent);
        } else if (midiEvent.isNoteOff())
        {
            boolean onChannel1 = midiEvent.message.getChannel() == MidiChannel.Channel1;
            if (!onChannel1)
            {
                throw new IllegalArgumentException("Failed requirement.".toString());
            }
            int key = MidiKeyValue.Companion.fromValue(midiEvent.message.data1).value;
            // A note-off for a key the state does not hold is dropped. With passThrough on, the
            // note-off is forwarded only when the state no longer reports the key after this
            // release.
            if (this.getTriggers().findByMidiKey(key))
            {
                this.getTriggers().release(key);
                if (!this.passThrough || !this.getTriggers().findByMidiKey(key))
                {
                    this.forward(midiEvent);
                }
            }
        } else if (midiEvent.isAllNotesOff())
        {
            boolean onChannel1 = midiEvent.message.getChannel() == MidiChannel.Channel1;
            if (!onChannel1)
            {
                throw new IllegalArgumentException("Failed requirement.".toString());
            }
            this.getTriggers().releaseAll();
            this.forward(midiEvent);
        }
    }

    /**
     * Non-note events other than all-notes-off are ignored here. All-notes-off goes to the output
     * on the snapshot's MIDI channel, to the filter on the metronome channel, and unchanged to
     * downstream.
     */
    public final void forward(MidiEvent midiEvent)
    {
        if (!midiEvent.isNoteOn() && !midiEvent.isNoteOff())
        {
            if (midiEvent.isAllNotesOff())
            {
                if (midiEvent.message.getChannel() != MidiChannel.Channel1)
                {
                    throw new IllegalArgumentException("Failed requirement.".toString());
                }
                MidiReceiver output = this.output;
                if (output != null)
                {
                    output.receive(midiEvent.withChannel(this.getSnapshot().midiChannel));
                }
                Metronome filter = this.filter;
                if (filter != null)
                {
                    filter.receive(midiEvent.withChannel(Metronome.channel1));
                }
                this.getDownstream().receive(midiEvent);
            }
        } else
        {
            if (midiEvent.message.getChannel() != MidiChannel.Channel1)
            {
                throw new IllegalArgumentException("Failed requirement.".toString());
            }
            int key = midiEvent.message.data1;
            int velocity = midiEvent.message.data2;
            // Each output gets the note shifted by its own octave setting; keys outside 0..127 are dropped
            if (this.transposing)
            {
                // Example: key 60 with midiOctaveShift -1 becomes 48. With +6 it becomes 132, so
                // only the output skips the note, while the filter and downstream still receive
                // theirs.
                int shift = this.getSnapshot().midiOctaveShift * 12;
                MidiChannel channel = this.getSnapshot().midiChannel;
                int midiKey = key + shift;
                if (midiKey >= 0 && midiKey < 128)
                {
                    MidiReceiver output = this.output;
                    if (output != null)
                    {
                        int status = midiEvent.message.status;
                        // The target channel's ordinal is added to the status byte of the incoming
                        // channel-1 event. The shifted key and the original velocity are carried
                        // over.
                        output.receive(new MidiEvent(channel.ordinal() + status, midiKey, velocity, midiEvent.timestamp, midiEvent.frameTimestamp));
                    }
                }
            }
            if (this.filter != null)
            {
                // Computed independently of the transposing flag and the MIDI shift, so the filter
                // still plays when MIDI transposition is off. Downstream always gets the original
                // event.
                int audioKey = this.getSnapshot().audioOctaveShift * 12 + key;
                if (audioKey >= 0 && audioKey < 128)
                {
                    int status = midiEvent.message.status;
                    this.filter.receive(new MidiEvent(Metronome.channel1.ordinal() + status, audioKey, velocity, midiEvent.timestamp, midiEvent.frameTimestamp));
                }
            }
            this.getDownstream().receive(midiEvent);
        }
    }

    public abstract ListBroadcaster getDownstream();

    public abstract Snapshot getSnapshot();

    public abstract NoteState getTriggers();

    @Override
    public final void onSettingChanged(Set<String> set)
    {
        // Only changes to the three routing keys release held notes. The all-notes-off is
        // forwarded before applySnapshot, so it still uses the channel the held notes were sent
        // on. The snapshot is rebuilt after every change.
        Set<String> keys = Settings.Keys.names;
        if (!Collections.disjoint(set, keys))
        {
            this.getTriggers().releaseAll();
            this.forward(MidiEvent.Factory.allNotesOff(Timestamp.TimestampFactory.now()));
        }
        this.applySnapshot(new Snapshot(this.scope));
    }

    /**
     * passThrough is fixed to true here, so a retriggered key always gets an extra note-off first.
     * transposing starts true but is not final.
     */
    public OctaveRouter(Settings settings, Sequencer sequencer, Metronome metronome)
    {
        this.scope = settings;
        this.output = sequencer;
        this.filter = metronome;
        this.transposing = true;
        this.passThrough = true;
    }

    /**
     * Immutable copy of the three routing settings, read together at one moment from the given
     * Settings.
     */
    public static final class Snapshot
    {
        public final int audioOctaveShift;
        public final MidiChannel midiChannel;
        public final int midiOctaveShift;

        public Snapshot(Settings settings)
        {
            Intrinsics.checkNotNullParameter(settings, "source");
            int audioShift = settings.getAudioOctaveShift();
            MidiChannel midiChannel = settings.getMidiChannel();
            int midiShift = settings.getMidiOctaveShift();
            this.audioOctaveShift = audioShift;
            this.midiChannel = midiChannel;
            this.midiOctaveShift = midiShift;
        }
    }

    public static interface Settings
    extends SettingsListener
    {
        public int getAudioOctaveShift();

        public MidiChannel getMidiChannel();

        public int getMidiOctaveShift();

        final class Keys
        {
            public static final Set<String> names;

            static {
                // Setting keys whose change forces held notes to be released; onSettingChanged
                // checks changed keys against this set.
                names = SetsKt.setOf(new String[]{"audioOutputOctaveShift", "midiOutputChannel", "midiExportOctaveShift"});
            }
        }

        final class Defaults
        {
            public static final MidiChannel defaultChannel;

            static {
                OctaveShift.Companion.getClass();
                defaultChannel = MidiChannel.Channel1;
            }
        }
    }
}
