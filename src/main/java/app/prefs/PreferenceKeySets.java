/*
 * Builds one static set of preference keys by chaining Kotlin's set plus over the playback, chord,
 * octave, channel, MIDI input and MIDI output key sets. Settings.SettingKeys folds this set into
 * its own larger union.
 */
package app.prefs;

import app.metronome.ChannelRouter;
import app.metronome.OctaveRouter;
import app.metronome.PlaybackOptions;
import app.midi2.MidiOutputSettings;
import app.midi2.MidiSettings;
import alvivio.ChordOptions;
import kotlin.collections.SetsKt;

import java.util.Set;

/**
 * Union of the preference key sets of the playback, chord, octave, channel and MIDI settings.
 */
public final class PreferenceKeySets {

    /**
     * Each plus returns a new set, so no source set is changed and a key shared by two sources
     * appears once.
     */
    public static final Set<String> keys = SetsKt.plus(
            SetsKt.plus(
                    SetsKt.plus(
                            SetsKt.plus(
                                    SetsKt.plus(
                                            PlaybackOptions.playsInBackground,
                                            ChordOptions.OptionKeys.NAMES),
                                    OctaveRouter.Settings.Keys.names),
                            ChannelRouter.ChannelSettings.Keys.watchedKeys),
                    MidiSettings.Keys.keys),
            MidiOutputSettings.Keys.keys);
}
