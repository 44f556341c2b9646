/*
 * Turns trigger keys on a MIDI keyboard into chords. When enabled and a trigger set exists, a
 * note-on whose key matches a trigger renders that trigger's chord in the current key, records
 * each note as pressed in the note state, and sends each as a note-on to transport. The matching
 * note-off renders the chord again and sends note-offs through playTrigger. All-notes-off clears
 * the state and is passed on, and other events are dropped. Because the chord is rendered again on
 * release, the released notes match the pressed ones only while key, chord and voicing stay the
 * same.
 */
package app.metronome;

import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.midi.MidiKeyValue;
import com.seldavel.music2.scale.Scale;
import com.seldavel.music2.trigger.Trigger;
import com.seldavel.music2.trigger.TriggerSet;
import kotlin.jvm.internal.Intrinsics;
import app.notation.CastNote;
import app.prefs.Settings;
import app.midi3.MidiEvent;
import app.midi3.MidiMessage;
import app.midi3.MidiReceiver;
import music.theory.InstrumentClass;
import app.midi.NoteState;
import alvivio.ChordOptions;
import alvivio.RenderedChord;

import java.util.Iterator;

public abstract class TriggerPlayerBase implements MidiReceiver {
    public final ChannelRouter session;
    public final OctaveRouter transport;
    public final ChordOptions voicing;

    public abstract boolean isEnabled();
    public abstract InstrumentClass getKey();
    public abstract NoteState getState();
    public abstract TriggerSet getTriggerSet();

    public TriggerPlayerBase(Session sequence, LockedMetronomeRouter transport, Settings prefs) {
        this.session = sequence;
        this.transport = transport;
        // The Settings object is used directly as the ChordOptions passed to chord rendering.
        this.voicing = prefs;
    }

    @Override
    public void receive(MidiEvent midi) {
        // Both checks come first, so with no trigger set or while disabled, even all-notes-off is
        // ignored.
        if (this.getTriggerSet() == null) return;
        if (!this.isEnabled()) return;

        if (midi.isNoteOn()) {
            int data1 = midi.message.data1;
            MidiKeyValue keyValue = MidiKeyValue.Companion.fromValue(data1);
            // A data byte with no matching MidiKeyValue fails checkNotNull and throws.
            Intrinsics.checkNotNull(keyValue);
            int midiKey = keyValue.value;
            // The incoming velocity is reused for every chord note.
            int velocity = midi.message.data2;
            TriggerSet triggerSet = this.getTriggerSet();
            if (triggerSet != null) {
                Trigger trigger = triggerSet.findByMidiKey(midiKey);
                if (trigger != null) {
                    // a still sounding trigger is released before it sounds again
                    if (this.getState().findByMidiKey(midiKey)) {
                        this.playTrigger(trigger, midi.timestamp, midi.frameTimestamp);
                    }

                    Timestamp absoluteTime = midi.timestamp;
                    Timestamp frameTime = midi.frameTimestamp;
                    Chord chord = trigger.chord;
                    Scale triggerScale = trigger.scale;
                    InstrumentClass key = this.getKey();
                    Iterator<CastNote> iterator = RenderedChord.Factory.create(chord, triggerScale, key, 0, this.voicing).notes.iterator();

                    while (iterator.hasNext()) {
                        MidiKeyValue noteKey = iterator.next().toMidiValue();

                        // Rendered notes with no MIDI value are skipped, so they are neither
                        // recorded nor sounded.
                        if (noteKey != null) {
                            int key2 = noteKey.value;
                            this.getState().press(key2);
                            MidiMessage message = new MidiMessage(144, key2, velocity);
                            this.transport.receive(new MidiEvent(message, absoluteTime, frameTime));
                        }
                    }
                }
            }
        } else if (midi.isNoteOff()) {
            int data1 = midi.message.data1;
            MidiKeyValue keyValue = MidiKeyValue.Companion.fromValue(data1);
            Intrinsics.checkNotNull(keyValue);
            int midiKey = keyValue.value;

            TriggerSet triggerSet = this.getTriggerSet();

            if (triggerSet != null) {
                Trigger trigger = triggerSet.findByMidiKey(midiKey);

                if (trigger != null) {
                    // A note-off for a key that is not a trigger is dropped rather than forwarded.
                    this.playTrigger(trigger, midi.timestamp, midi.frameTimestamp);
                }
            }
        } else if (midi.isAllNotesOff()) {
            // The state is cleared before forwarding, so no chord note stays recorded as pressed
            // once the router silences everything.
            this.getState().releaseAll();
            this.transport.receive(midi);
        }
    }

    /**
     * Removes each rendered note from the note state and sends its note-off with the given
     * timestamps; the note-off velocity is whatever MidiEvent.noteOff uses.
     */
    public final void playTrigger(Trigger trigger, Timestamp timestamp, Timestamp frameTimestamp) {
        Chord chord = trigger.chord;
        Scale triggerScale = trigger.scale;
        InstrumentClass key = this.getKey();
        Iterator<CastNote> iterator = RenderedChord.Factory.create(chord, triggerScale, key, 0, this.voicing).notes.iterator();

        while (iterator.hasNext()) {
            MidiKeyValue noteKey = iterator.next().toMidiValue();

            if (noteKey != null) {
                int value = noteKey.value;
                this.getState().release(value);
                this.transport.receive(MidiEvent.Factory.noteOff(MidiEvent.Companion, value, timestamp, frameTimestamp));
            }
        }
    }
}
