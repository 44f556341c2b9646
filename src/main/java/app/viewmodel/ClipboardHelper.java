package app.viewmodel;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import callbacks.FailureHandler;
import callbacks.SuccessHandler;

import com.seldavel.music2.note.NoteEx;
import com.seldavel.music2.scale.Scale;
import com.seldavel.music2.scale.ScaleFormula;
import com.seldavel.music2.scale.ScaleType;

import content.ContextCompat;

import java.util.concurrent.CountDownLatch;

import legacy.LegacySettingsReader;
import localization.LocalizedString;
import music.theory.Labeled;
import notation2.NoteNameFormatter;
import notation2.NotationOptions;
import scope.SettingsScope;
import services.LoggingHost;
import settings.SettingsReader;
import track.SimpleProvider;
import util.ChordSongs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * source holds a different type depending on the constructor: ClipboardManager, SettingsScope,
 * NotationOptions, CountDownLatch or LoggingHost. Each method casts source to the type it needs.
 * Calling it on an instance built by another constructor throws ClassCastException.
 */
public final class ClipboardHelper implements SuccessHandler, FailureHandler {
   public final Object source;

   public ClipboardHelper(Context context) {
      Object state = ContextCompat.a;
      Object service = ContextCompat.c_2.b(context, ClipboardManager.class);
      this.source = (ClipboardManager)service;
   }

   public final String scaleTitle(Scale scale) {
      ScaleFormula formula = scale.customFormula;
      String title;
      LocalizedString localized;
      // A custom formula's title takes precedence over the scale type's title. Either way the
      // result is localized in the notation's language.
      if (formula != null && (title = formula.title) != null) {
         localized = new LocalizedString(title);
      } else {
         ScaleType type = scale.type;
         localized = type.title;
      }
      return localized.localize(((NotationOptions)this.source).getLanguageCode());
   }

   public final String describeScaleShort(Scale scale) {
      // Unlike describeScale, the note name is not capitalized here.
      return new NoteNameFormatter(scale, (NotationOptions)this.source).getNoteExName(scale.tonic) + " " + this.scaleTitle(scale);
   }

   public final SimpleProvider parseSettings(JSONObject obj) throws JSONException {
      // Only settings_version 3 goes to SettingsReader; every other value uses
      // LegacySettingsReader. getInt throws JSONException when the key is absent.
      return (obj.getInt("settings_version") != 3 ? new LegacySettingsReader(6) : new SettingsReader(null)).read((SettingsScope)this.source, obj);
   }

   public final boolean hasClipOfType(Labeled.Factory factory) {
      ClipDescription description = ((ClipboardManager)this.source).getPrimaryClipDescription();
      boolean result;
      // An empty clipboard counts as not having the type.
      if (description != null) {
         result = description.hasMimeType(factory.label());
      } else {
         result = false;
      }

      return result;
   }

   public final Labeled readClipboard(Labeled.Factory factory) {
      ClipData clip = ((ClipboardManager)this.source).getPrimaryClip();
      ClipData.Item item;
      if (clip != null) {
         // Only the first clip item is read.
         item = clip.getItemAt(0);
      } else {
         item = null;
      }

      CharSequence text;
      if (item != null) {
         text = item.getText();
      } else {
         text = null;
      }

      // When there is no clip or no text, String.valueOf receives null and the factory gets the
      // four-character string "null".
      return factory.create(String.valueOf(text));
   }

   public final String describeScale(Scale scale) {
      NoteNameFormatter formatter = new NoteNameFormatter(scale, (NotationOptions)this.source);
      NoteEx tonic = scale.tonic;
      return ChordSongs.capitalize(formatter.getNoteExName(tonic)) + " " + this.scaleTitle(scale);
   }

   public final boolean isLoggingEnabled() {
      // True only when name is empty and the logger's tag is loggable at level 3, which is
      // Log.DEBUG.
      return TextUtils.isEmpty(((LoggingHost)this.source).name) && Log.isLoggable(((LoggingHost)this.source).getLogger().getTag(), 3);
   }

   public ClipboardHelper(SettingsScope source) {
      this.source = source;
   }

   public ClipboardHelper(NotationOptions options) {
      this.source = options;
   }

   public ClipboardHelper(int i) {
      // The int argument is ignored. The latch count is 1, so the first success or failure
      // releases waiters.
      this.source = new CountDownLatch(1);
   }

   public ClipboardHelper(LoggingHost source) {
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
