/*
 * Handles clicks on settings preferences, choosing its behaviour from the action code passed in
 * with the owning settings fragment. Code 0 handles the Bluetooth preference, and any other code
 * opens the app's store page. Both paths return true to mark the click as handled.
 */
package app.settings.preference;

import android.content.Context;

import androidx.fragment.app.Fragment;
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
      // Any value other than 0, negative ones included, takes the default branch.
      switch(action) {
         case 0: {
            ApplicationSettingsActivity.SettingsFragment fragment = this.owner;
            // If the fragment has an entry under its Bluetooth key, a BluetoothDevicesFragment is
            // shown in its child fragment manager with an empty tag; otherwise that entry is
            // cleared.
            if (fragment.hasEntry(fragment.bluetoothKey)) {
               (new BluetoothDevicesFragment()).show(fragment.getChildFragmentManager(), "");
            } else {
               fragment.clearEntry(fragment.bluetoothKey);
            }

            return true;
         }
         default: {
            Fragment fragment = this.owner;
            Context context = fragment.requireContext();
            // Opens the store page of this app (its package name), using the fragment's context.
            MusicUtilsKt.openPlayStore(context, context.getPackageName());
            return true;
         }
      }
   }
}
