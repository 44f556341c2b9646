/*
 * Exposes the MIDI output port, and inherits callback registration for changed setting keys.
 */
package app.midi2;

import app.settings.SettingsListener;
import kotlin.collections.SetsKt;

import java.util.Set;

/** Where MIDI output goes (the midiOutputDestination port). */
public interface MidiOutputSettings extends SettingsListener {
    MidiEndpoint getMidiOutputEndpoint();

    final class Keys {
        /**
         * Preference keys that affect MIDI output.
         */
        public static final Set<String> keys = SetsKt.setOf("midiOutputEnabled", "midiOutputDestination");
    }
}
