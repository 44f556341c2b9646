/*
 * Serves two unrelated jobs, depending on which object it wraps. Around the clipboard, it checks
 * whether the primary clip carries a factory's label as a MIME type, and rebuilds a Labeled value
 * from the clip's first item text. Around notation options, it names scales as the tonic note name
 * followed by the localized scale title.
 */
package app.viewmodel;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;


import com.seldavel.music2.note.NoteEx;
import com.seldavel.music2.scale.Scale;
import com.seldavel.music2.scale.ScaleFormula;
import com.seldavel.music2.scale.ScaleType;

import androidx.core.content.ContextCompat;


import localization.LocalizedString;
import music.theory.Labeled;
import notation2.NoteNameFormatter;
import notation2.NotationOptions;
import util.ChordSongs;


/**
 * source holds a different type depending on the constructor: ClipboardManager or
 * NotationOptions. Each method casts source to the type it needs.
 * Calling it on an instance built by another constructor throws ClassCastException.
 */
public final class ClipboardHelper {
   public final Object source;

   public ClipboardHelper(Context context) {
      Object service = ContextCompat.getSystemService(context, ClipboardManager.class);
      this.source = (ClipboardManager)service;
   }

   public final String scaleTitle(Scale scale) {
      ScaleFormula formula = scale.getCustomFormula();
      String title;
      LocalizedString localized;
      // A custom formula with its own title wins; a custom formula without a title falls back to
      // the scale type's title, just like a scale without a custom formula.
      if (formula != null && (title = formula.title) != null) {
         localized = new LocalizedString(title);
      } else {
         ScaleType type = scale.getType();
         localized = type.title;
      }
      // Localized into the language code that the NotationOptions source reports.
      return localized.localize(((NotationOptions)this.source).getLanguageCode());
   }

   public final String describeScaleShort(Scale scale) {
      // Gives the same text as describeScale, except that the tonic name is not capitalized.
      return new NoteNameFormatter(scale, (NotationOptions)this.source).getNoteExName(scale.getNoteEx()) + " " + this.scaleTitle(scale);
   }


   public final boolean hasClipOfType(Labeled.Factory factory) {
      ClipDescription description = ((ClipboardManager)this.source).getPrimaryClipDescription();
      boolean result;
      if (description != null) {
         // The factory's label serves as the MIME type to match; no primary clip description gives
         // false.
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
         // Only the first item of the clip is read; any further items are ignored.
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

      // String.valueOf turns a missing clip, item or text into the four-letter string "null", so
      // factory.create never receives null.
      return factory.create(String.valueOf(text));
   }

   public final String describeScale(Scale scale) {
      NoteNameFormatter formatter = new NoteNameFormatter(scale, (NotationOptions)this.source);
      NoteEx tonic = scale.getNoteEx();
      // Only the tonic name goes through ChordSongs.capitalize; the title from scaleTitle is
      // appended after one space, unchanged.
      return ChordSongs.capitalize(formatter.getNoteExName(tonic)) + " " + this.scaleTitle(scale);
   }



   public ClipboardHelper(NotationOptions options) {
      this.source = options;
   }



}
