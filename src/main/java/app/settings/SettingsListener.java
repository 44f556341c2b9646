package app.settings;

import java.util.Set;

/**
 * Settings that announce their changes: each registered OptionsCallback hears the keys that
 * changed.
 */
public interface SettingsListener {
    void addOptionsCallback(OptionsCallback optionsCallback);

    void removeOptionsCallback(OptionsCallback optionsCallback);

    interface OptionsCallback {
        void onSettingChanged(Set<String> keys);
    }
}
