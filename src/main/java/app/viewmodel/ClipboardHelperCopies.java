package app.viewmodel;

import android.text.TextUtils;
import android.util.Log;

import callbacks.FailureHandler;
import callbacks.SuccessHandler;

import java.util.concurrent.CountDownLatch;

import legacy.LegacySettingsReader;
import scope.SettingsScope;
import services.LoggingHost;
import settings.SettingsReader;
import track.SimpleProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The library-copy members that ClipboardHelper held beside its own clipboard and scale-name
 * helpers: Crashlytics' settings parsing and logging check, and a task latch. Crashlytics is not
 * served, so this file is left out of the build (see README).
 * source holds a SettingsScope, CountDownLatch or LoggingHost, depending on the constructor.
 */
public final class ClipboardHelperCopies implements SuccessHandler, FailureHandler {
   public final Object source;

   public final SimpleProvider parseSettings(JSONObject obj) throws JSONException {
      // Only settings_version 3 goes to SettingsReader; every other value uses
      // LegacySettingsReader. getInt throws JSONException when the key is absent.
      return (obj.getInt("settings_version") != 3 ? new LegacySettingsReader(6) : new SettingsReader(null)).read((SettingsScope)this.source, obj);
   }

   public final boolean isLoggingEnabled() {
      // True only when name is empty and the logger's tag is loggable at level 3, which is
      // Log.DEBUG.
      return TextUtils.isEmpty(((LoggingHost)this.source).name) && Log.isLoggable(((LoggingHost)this.source).getLogger().getTag(), 3);
   }

   public ClipboardHelperCopies(SettingsScope source) {
      this.source = source;
   }

   public ClipboardHelperCopies(int i) {
      // The int argument is ignored. The latch count is 1, so the first success or failure
      // releases waiters.
      this.source = new CountDownLatch(1);
   }

   public ClipboardHelperCopies(LoggingHost source) {
      this.source = source;
   }

   /**
    * Success and failure both count down, so a waiter is released whatever the outcome. Later
    * calls leave the count at zero.
    */
   @Override
   public final void handleSuccess(Object result) {
      ((CountDownLatch)this.source).countDown();
   }

   @Override
   public final void handleFailure(Exception exception) {
      ((CountDownLatch)this.source).countDown();
   }
}
