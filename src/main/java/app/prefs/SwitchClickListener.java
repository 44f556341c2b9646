/*
 * Handles clicks on a SwitchPreference by checking a ValueStore under the preference's key. The
 * returned boolean tells the preference framework whether the click was consumed. When no entry
 * exists, the handler also unchecks the switch. Both switch branches run the same steps, so the
 * variant value does not change the outcome.
 */
package app.prefs;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import app.playback.ValueStore;

public final class SwitchClickListener implements Preference.OnPreferenceClickListener {
    /**
     * Only 0 selects the first branch; every other value goes to default, whose steps are
     * identical.
     */
    public final int variant;
    public final ValueStore optionsAccessCallback;
    public final SwitchPreference preference;

    @Override
    public final boolean onPreferenceClick(Preference it) {
        int variant = this.variant;
        // This starts true, so only the branch with an existing entry reports the click as not
        // handled.
        boolean result = true;
        switch (variant) {
            case 0:
                ValueStore optionsAccessCallback = this.optionsAccessCallback;
                SwitchPreference preference = this.preference;
                String key = preference.getKey();
                // When the store already holds an entry for the key, this returns false. Otherwise
                // it calls setChecked(false), clears that entry and returns true.
                if (optionsAccessCallback.hasEntry(key)) {
                    result = false;
                } else {
                    preference.setChecked(false);
                    // The key is read again after setChecked(false) rather than reusing the earlier value.
                    String currentKey = preference.getKey();
                    optionsAccessCallback.clearEntry(currentKey);
                }
                return result;
            // This repeats case 0 step for step on the same fields.
            default:
                ValueStore optionsAccessCallback2 = this.optionsAccessCallback;
                SwitchPreference preference2 = this.preference;
                String key2 = preference2.getKey();
                if (optionsAccessCallback2.hasEntry(key2)) {
                    result = false;
                } else {
                    preference2.setChecked(false);
                    String currentKey2 = preference2.getKey();
                    optionsAccessCallback2.clearEntry(currentKey2);
                }
                return result;
        }
    }

    /**
     * variant is the last constructor argument even though it is the first field assigned.
     */
    public SwitchClickListener(ValueStore optionsAccessCallback, SwitchPreference preference, int variant) {
        this.variant = variant;
        this.optionsAccessCallback = optionsAccessCallback;
        this.preference = preference;
    }
}
