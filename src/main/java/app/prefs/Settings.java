/*
 * Gathers every settings interface the app reads into one type and adds note-duration and
 * quantization defaults, their preference key names, and a holder for a single process-wide
 * instance. SuggesterPreferences implements it and stores itself in InstanceHolder.instance when
 * constructed. getInstance throws until that has happened, so one SuggesterPreferences must be
 * built before any caller asks for the instance.
 */
package app.prefs;

import app.metronome.ChannelRouter;
import app.metronome.OctaveRouter;
import app.metronome.Quantization;
import app.midi2.MidiOutputSettings;
import app.midi2.MidiSettings;
import app.settings.SettingsListener;
import alvivio.ChordOptions;
import kotlin.collections.SetsKt;
import com.seldavel.music2.Duration;
import kotlin.jvm.internal.Intrinsics;
import notation2.NotationOptions;


import java.util.Set;
import util.ChordSongs;

/**
 * <p>
 * Settings for the app.
 * </p>
 */

public interface Settings extends
        NotationOptions,
        ChordOptions, app.palette.Settings, SettingsListener,
        OctaveRouter.Settings, ChannelRouter.ChannelSettings,
        MidiSettings, MidiOutputSettings, TutorialSettings {

    /**
     * getInstance is static, so this reference is only another path to the same holder.
     */
    InstanceHolder Companion = InstanceHolder.Companion;

    /**
     * These are the fallbacks used when a stored name is missing or does not parse.
     */
    public static final class Defaults {
        public static final Duration defaultDuration = Duration.HalfNote;

        public static final Duration previewDuration = Duration.WholeNote;

        /**
         * Preview quantization falls back to None.
         */
        public static final Quantization defaultQuantization = Quantization.None;
    }

    /**
     * These names match the keys that SuggesterPreferences reads, and MIDI_EXPORT_OCTAVE_SHIFT
     * matches the literal used by getMidiOctaveShift.
     */
    public static final class SettingKeys {

        public static final String DEFAULT_NOTE_DURATION = "defaultNoteDuration";

        public static final String PREVIEW_NOTE_DURATION = "previewNoteDuration";

        public static final String MIDI_EXPORT_OCTAVE_SHIFT = "midiExportOctaveShift";

        public static final String PREVIEW_QUANTIZATION = "previewQuantization";

        public static final String SONG_QUANTIZATION = "songQuantization";

        static {
            // A read-only set of the five keys declared above.
            Set<String> defaultSet = SetsKt.setOf(
                    DEFAULT_NOTE_DURATION,
                    PREVIEW_NOTE_DURATION,
                    MIDI_EXPORT_OCTAVE_SHIFT,
                    PREVIEW_QUANTIZATION,
                    SONG_QUANTIZATION);

            // The combined key set is built here but not kept.
            SetsKt.plus(SetsKt.plus(SetsKt.plus(SetsKt.plus(SetsKt.plus(
                    NotationOptions.Keys.keys,
                    ChordOptions.OptionKeys.NAMES),
                    app.palette.Settings.SettingKeys.settingKeys),
                    PreferenceKeySets.keys),
                    TutorialSettings.TutorialKeys.keys),
                    defaultSet);

        }
    }

    /**
     * @return The default note duration. Will return {@link Defaults#defaultDuration} if not set.
     */
    Duration getDefaultNoteDuration();

    /**
     * @return The preview note duration. Will return {@link Defaults#previewDuration} if not set.
     */
    Duration getPreviewNoteDuration();

    /**
     * The implementation falls back to Defaults.defaultQuantization when the stored name is unset
     * or invalid.
     */
    Quantization getPreviewQuantization();

    /*
     * Singleton to store a reference to the Settings instance.
     */
    public final class InstanceHolder {

        /**
         * Each new SuggesterPreferences overwrites this, so the most recently constructed one is
         * returned.
         */
        public static Settings instance;

        static public Settings getInstance() {
            // The field is read once into a local, so the null check and the return see the same
            // value.
            Settings instance = InstanceHolder.instance;
            if (instance == null) {
                // Throws, as the instance has not been set yet.
                Intrinsics.throwUninitializedPropertyAccessException("instance");
            }
            return instance;
        }

        public static final InstanceHolder Companion = new InstanceHolder();
    }
}
