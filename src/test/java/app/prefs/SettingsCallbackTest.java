/*
 * Checks, under Robolectric, that the application's options object is the settings singleton. A
 * callback registered on it receives the set of changed keys when a value is committed to the
 * default shared preferences. Once removed, it hears no later change, while the settings still
 * read every value written.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.preference.PreferenceManager;
import org.robolectric.RuntimeEnvironment;

import app.settings.SettingsListener;
import com.seldavel.music2.Duration;
import com.seldavel.suggester.android.SuggesterApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsCallbackTest {

    @Test
    public void aChangedPreferenceReachesTheRegisteredCallbackWithItsKey() {
        SuggesterApplication app = (SuggesterApplication) RuntimeEnvironment.getApplication();
        Settings settings = Settings.InstanceHolder.getInstance();
        // Both writes below go through the default shared preferences, so the callback and the
        // getters are checked on this one instance.
        assertSame(app.getOptions(), settings);

        List<Set<String>> heard = new ArrayList<>();
        SettingsListener.OptionsCallback callback = heard::add;
        settings.addOptionsCallback(callback);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("defaultNoteDuration", Duration.QuarterNote.name()).commit();
        settings.removeOptionsCallback(callback);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("haveBass", false).commit();

        // Exactly one notification, holding only the key committed while the callback was
        // registered.
        assertEquals(List.of(Set.of("defaultNoteDuration")), heard);
        assertEquals(Duration.QuarterNote, settings.getDefaultNoteDuration());
        assertEquals(false, settings.haveBass());
    }
}
