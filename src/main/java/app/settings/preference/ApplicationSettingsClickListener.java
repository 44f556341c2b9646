package app.settings.preference;

import android.content.Context;

import androidx.fragment.app.p_2;
import androidx.preference.Preference;

import app.bluetooth.BluetoothDevicesFragment;

import com.seldavel.suggester.android.settings.app.ApplicationSettingsActivity;

import notation2.MusicUtilsKt;

public final class ApplicationSettingsClickListener implements Preference.OnPreferenceClickListener {
   // Selects which preference click this listener handles
   public final int action;
   public final ApplicationSettingsActivity.SettingsFragment owner;

   public ApplicationSettingsClickListener(ApplicationSettingsActivity.SettingsFragment owner, int action) {
      this.action = action;
      this.owner = owner;
   }

   @Override
   public final boolean onPreferenceClick(Preference preference) {
      // Action 0 handles the Bluetooth preference; every other value falls through to the store
      // link. Both branches return true, marking the click as consumed.
      switch(action) {
         case 0: {
            ApplicationSettingsActivity.SettingsFragment fragment = this.owner;
            int version = ApplicationSettingsActivity.SettingsFragment.DEFAULT_VERSION;
            // With an entry stored under bluetoothKey, a BluetoothDevicesFragment is created.
            // Without one, the entry is cleared.
            if (fragment.hasEntry(fragment.bluetoothKey)) {
               (new BluetoothDevicesFragment()).C1(fragment.O0(), "");
            } else {
               fragment.clearEntry(fragment.bluetoothKey);
            }

            return true;
         }
         default: {
            p_2 fragment = this.owner;
            int version = ApplicationSettingsActivity.SettingsFragment.DEFAULT_VERSION;
            Context context = fragment.s1();
            // Opens the store page for this fixed package name, using the fragment's context.
            MusicUtilsKt.openPlayStore(context, "com.example.suggester.lite");
            return true;
         }
      }
   }
}
