/*
 * Abstract MIDI input stage whose subclasses supply an input receiver holder, an output channel
 * filter, a broadcaster of input events and an active flag. Incoming events reach midiIn's
 * receiver only while isActive() is true. Downstream receivers subscribe and unsubscribe through
 * connectOutput and disconnectOutput on the midiInput broadcaster. When the input-channel setting
 * changes, it first broadcasts an all-notes-off and then points the midiOut filter at the new
 * channel.
 */
package app.metronome;

import app.midi.MidiChannel;
import app.midi3.Broadcaster;
import app.midi3.ChannelFilter;
import app.midi3.MidiEvent;
import app.midi3.MidiReceiver;
import app.midi3.ReceiverHolder;
import app.settings.SettingsListener;
import app.prefs.Settings;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public abstract class ChannelRouter implements SettingsListener.OptionsCallback, MidiReceiver {
    public final ChannelSettings settings;

    public interface ChannelSettings extends SettingsListener {
        MidiChannel midiInputChannel();

        final class Keys {
            /**
             * The only key that onSettingChanged reacts to.
             */
            public static final Set<String> watchedKeys = kotlin.collections.SetsKt.setOf("midiInputChannel");
        }

        final class Defaults {
            public static final MidiChannel DEFAULT_CHANNEL = MidiChannel.Omni;
        }
    }

    public ChannelRouter(Settings settings) {
        this.settings = settings;
    }

    public abstract ChannelFilter midiOut();

    public abstract ReceiverHolder midiIn();

    public abstract Broadcaster midiInput();

    public abstract boolean isActive();

    public final void connectOutput(MidiReceiver output) {
        Intrinsics.checkNotNullParameter(output, "output");
        midiInput().addOutput(output);
    }

    public final void disconnectOutput(MidiReceiver output) {
        Intrinsics.checkNotNullParameter(output, "output");
        midiInput().removeOutput(output);
    }

    @Override
    public final void receive(MidiEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        if (isActive()) {
            // Events are dropped, not queued, while inactive.
            midiIn().receiver.receive(event);
        }
    }

    @Override
    public final void onSettingChanged(Set<String> keys) {
        Set<String> watchedKeys = ChannelSettings.Keys.watchedKeys;
        if (keys.contains("midiInputChannel")) {
            Broadcaster input = midiInput();
            Timestamp timestamp = Timestamp.Companion.now();
            // Sent before the channel switch so receivers on the broadcaster can stop any notes
            // already sounding.
            input.receive(MidiEvent.Companion.allNotesOff(timestamp));
            midiOut().setChannel(this.settings.midiInputChannel());
        }
    }
}
