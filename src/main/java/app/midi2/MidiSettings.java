package app.midi2;

import app.settings.SettingsListener;
import kotlin.collections.SetsKt;

import java.util.Set;

/** Where MIDI input comes from (the midiInputSource port). */
public interface MidiSettings extends SettingsListener {
    MidiEndpoint getMidiInputEndpoint();

    final class Keys {
        public static final Set<String> keys = SetsKt.setOf("midiInputEnabled", "midiInputSource");
    }
}
