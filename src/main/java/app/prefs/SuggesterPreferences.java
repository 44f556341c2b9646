/*
 * Concrete app settings backed by the default SharedPreferences. The constructor publishes the
 * object as the Settings instance and registers it as a change listener. From then on each changed
 * key is forwarded to the registered OptionsCallbacks as a one-element set. Getters read on every
 * call and parse enum names with a fallback to the Settings defaults. Write-once and one-way flags
 * cover tutorial completion, the first launch time and the request prompt.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import app.metronome.Quantization;
import app.notation.NotationSystem;
import app.settings.SettingsListener;
import com.seldavel.music2.Duration;
import com.seldavel.suggester.android.SuggesterApplication;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.collections.SetsKt;
import util.ChordSongs;

public class SuggesterPreferences extends BasePreferences implements Settings, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * This is a second handle from the same default-preferences call, so it reads the same file as
     * the inherited preferences field.
     */
    public final SharedPreferences preferences2;

    public final Function2<Duration, Context, CharSequence> durationFormatter;

    public SuggesterPreferences(Context context) {
        super(context);
        // The application's DurationSpanFactory singleton is used as a function from a duration
        // and a context to display text.
        durationFormatter = (Function2) SuggesterApplication.DurationSpanFactory.INSTANCE;
        preferences2 = PreferenceManager.getDefaultSharedPreferences(context);
        // Once this runs, Settings.InstanceHolder.getInstance returns this object instead of
        // throwing.
        Settings.InstanceHolder.instance = this;
        // After registration, every change to any key in this file reaches
        // onSharedPreferenceChanged.
        preferences2.registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * @return The default note duration, or {@link Settings.Defaults#defaultDuration} if unset or invalid.
     */
    @Override
    public Duration getDefaultNoteDuration() {
        Duration fallback = Settings.Defaults.defaultDuration;
        // Because the fallback is passed as a name, an absent key parses to HalfNote.
        String name = preferences2.getString(Settings.SettingKeys.DEFAULT_NOTE_DURATION, fallback.name());
        Duration duration = null;
        if (name != null) {
            try {
                // A stored "WholeNote" gives WholeNote; a name matching no constant throws,
                // leaving duration null.
                duration = Duration.valueOf(name);
            } catch (Exception ignored) {
            }
        }
        return duration != null ? duration : fallback;
    }

    /**
     * @return The preview note duration, or {@link Settings.Defaults#previewDuration} if unset or invalid.
     */
    @Override
    public Duration getPreviewNoteDuration() {
        Duration fallback = Settings.Defaults.previewDuration;
        String name = preferences2.getString(Settings.SettingKeys.PREVIEW_NOTE_DURATION, fallback.name());
        Duration duration = null;
        if (name != null) {
            try {
                duration = Duration.valueOf(name);
            } catch (Exception ignored) {
            }
        }
        return duration != null ? duration : fallback;
    }

    @Override
    public Quantization getPreviewQuantization() {
        // The default is passed via toString where the duration getters use name.
        String name = preferences2.getString(
                Settings.SettingKeys.PREVIEW_QUANTIZATION,
                Settings.Defaults.defaultQuantization.toString());
        Quantization quantization = null;
        if (name != null) {
            try {
                quantization = Quantization.valueOf(name);
            } catch (Exception ignored) {
            }
        }
        if (quantization == null) {
            quantization = Settings.Defaults.defaultQuantization;
        }
        return quantization;
    }

    @Override
    public NotationSystem getNotationSystem() {
        // An absent key returns the English name, and an unparseable name also falls back to
        // English.
        String name = preferences2.getString("notationSystem", NotationSystem.English.name());
        NotationSystem notationSystem = null;
        if (name != null) {
            try {
                notationSystem = NotationSystem.valueOf(name);
            } catch (Exception ignored) {
            }
        }
        return notationSystem == null ? NotationSystem.English : notationSystem;
    }

    @Override
    public String getLanguageCode() {
        // This returns null when unset, so callers must handle a missing language code.
        return preferences2.getString("languageCode", null);
    }

    @Override
    public boolean isHidingEnharmonicScales() {
        // Inconvenient enharmonic scales are hidden unless the user turns this off.
        return preferences2.getBoolean(
                "hideInconvenientEnharmonicScales",
                true
        );
    }

    @Override
    public boolean isShowingScaleDegrees() {
        return preferences2.getBoolean(
                "showScaleDegreeWhenPickingNote",
                false
        );
    }

    @Override
    public boolean isSimplifyAccidentals() {
        return preferences2.getBoolean("simplifyAccidentals", false);
    }

    @Override
    public boolean isTutorialCompleted() {
        return preferences2.getBoolean(TutorialSettings.TutorialKeys.TUTORIAL_COMPLETED, false);
    }

    @Override
    public void markTutorialCompleted() {
        // apply updates the in-memory value at once, so isTutorialCompleted sees true immediately.
        // The write also reaches the change listener and is broadcast.
        preferences2.edit().putBoolean(TutorialSettings.TutorialKeys.TUTORIAL_COMPLETED, true).apply();
    }

    /**
     * Stores the first launch time (epoch milliseconds as text) under firstLaunchDate once; the
     * review request waits two days from it.
     */
    public void recordFirstLaunch() {
        // The contains check keeps the first stored timestamp; later calls write nothing.
        if (!preferences2.contains("firstLaunchDate")) {
            preferences2.edit().putString("firstLaunchDate", String.valueOf(System.currentTimeMillis())).apply();
        }
    }

    /**
     * True until a review has been requested once (reviewRequested).
     */
    public boolean canRequestReview() {
        // This stays true until markReviewRequested sets the flag, and nothing here sets it back.
        return !preferences2.getBoolean("reviewRequested", false);
    }

    public void markReviewRequested() {
        preferences2.edit().putBoolean("reviewRequested", true).apply();
    }

    // region SharedPreferences.OnSharedPreferenceChangeListener implementation

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, final String key) {
        // A null key is skipped, so callbacks never receive a null inside their set.
        if (key != null) {
            // broadcast runs this function once for each registered callback.
            optionsCallbacks.broadcast(new Function1<SettingsListener.OptionsCallback, Unit>() {
                @Override
                public Unit invoke(SettingsListener.OptionsCallback optionsCallback) {
                    // Each callback gets a fresh one-element set naming only the changed key.
                    optionsCallback.onSettingChanged(SetsKt.setOf(key));
                    return Unit.INSTANCE;
                }
            });
        }
    }

    // endregion
}
