/*
 * A dialog fragment that waits for one MIDI note and binds it, as a Trigger, to the chord passed
 * as JSON under the "chord" argument. It registers itself as a MIDI receiver with the score
 * settings while attached. It dismisses itself at creation if no chord decodes. Each note-on it
 * hears posts a block to the main thread. That block appends a new trigger through the editor's
 * history when the key is free, or otherwise asks in an alert whether to replace the existing
 * mapping.
 */
package app.trigger.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import app.editor.DialogActionClickListener;
import app.editor.DialogClickDispatcher;
import app.editor.DocumentFragment;
import app.midi3.MidiEvent;
import app.midi3.MidiMessage;
import app.midi3.MidiReceiver;
import app.mutex.AndroidPerformKt;
import app.trigger.AddTriggerCommand;
import app.trigger.ConfirmReplaceHandler;
import app.trigger.TriggerSetEditor;
import textinput.ClickListener;

import kotlin.collections.MapsKt;

import kotlinx.serialization.json.Json;

import kotlin.Pair;
import kotlin.Unit;

import util.ChordSongs;

import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.midi.MidiKeyValue;
import com.seldavel.music2.trigger.Trigger;

import java.util.Arrays;
import java.util.Iterator;

/**
 * As a MidiReceiver, it gets each event delivered to receive while it is connected to the score
 * settings' output.
 */
public final class TriggerListenDialog extends DocumentFragment implements MidiReceiver {
   public static final Companion Companion = new Companion();

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // The cancel button gets a ClickListener of kind 14 that holds this fragment.
      View view = inflater.inflate(com.seldavel.suggester.lite.R.layout.fragment_triggerlisten, container, false);
      ((Button)view.findViewById(com.seldavel.suggester.lite.R.id.cancel_button)).setOnClickListener(new ClickListener(14, this));
      return view;
   }

   @Override
   public final void onStart() {
      super.onStart();
      Dialog dialog = this.getDialog();
      if (dialog != null) {
         Window window = dialog.getWindow();
         if (window != null) {
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the dialog window sizes to its content
            // in both directions.
            window.setLayout(-2, -2);
         }
      }
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      BaseBundle arguments = this.getArguments();
      String string;
      Chord chord;
      // If the arguments or the "chord" key are missing, chord ends up null; a string that is
      // present is decoded with the default Json instance.
      if (arguments != null && (string = arguments.getString("chord")) != null) {
         Json json = Json.Default;
         chord = (Chord)json.decodeFromString(Chord.Companion.serializer(), string);
      } else {
         chord = null;
      }

      // With no chord there is nothing to bind, so the dialog closes right away.
      if (chord == null) {
         this.dismiss();
      }
   }

   @Override
   public final void onDetach() {
      super.onDetach();
      // Pairs with connectOutput in onAttach, so this receiver is registered only between attach
      // and detach.
      this.getViewModel().controller.scoreSettings.disconnectOutput(this);
   }

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      this.getViewModel().controller.scoreSettings.connectOutput(this);
   }

   @Override
   public final void receive(MidiEvent event) {
      MidiMessage message = event.message;
      // Only note-on messages are handled
      if ((message.status & 0xf0) == 144 && message.data2 != 0) {
         // The high-nibble mask accepts any channel: for example, status 0x93 masks to 0x90, which
         // is 144. A note-on with velocity 0 counts as note-off under the MIDI standard and is
         // skipped.
         int data1 = message.data1;
         // data1 is the note number; its MidiKeyValue value becomes the key that the trigger is
         // matched on.
         MidiKeyValue value = MidiKeyValue.Companion.fromValue(data1);
         final int keyValue = value.value;
         // All fragment and model access happens in this block on the main thread; only the final
         // keyValue is captured from the event.
         AndroidPerformKt.performAsyncOnMainThread(() -> {
            // A note posted just before the dialog closed arrives after it detached.
            if (this.getContext() == null) return Unit.INSTANCE;
            BaseBundle arguments = this.getArguments();
            String string;
            Chord chord;
            // The chord is decoded again from the arguments for every note, the same way as in
            // onCreate.
            if (arguments != null && (string = arguments.getString("chord")) != null) {
               Json json = Json.Default;
               chord = (Chord)json.decodeFromString(Chord.Companion.serializer(), string);
            } else {
               chord = null;
            }

            if (chord != null) {
               // The trigger pairs the pressed key and the chord with the document's currently
               // selected scale.
               Trigger trigger = new Trigger(keyValue, chord, this.getDocumentModel().getSelectedScale());
               TriggerSetEditor editor = this.getDocumentModel().triggerModel;
               Context context = this.requireContext();
               // A linear scan for the first existing trigger with the same midiKey. index ends at
               // that trigger's position, or -1 if none matches; for example, keys 60, 64, 67 and
               // a pressed 64 give index 1.
               Iterator<Trigger> iterator = editor.triggerSet.triggers.iterator();
               int index = 0;
               while (true) {
                  if (!iterator.hasNext()) {
                     index = -1;
                     break;
                  }
                  int midiKey = iterator.next().midiKey;
                  if (midiKey == keyValue) {
                     break;
                  }
                  index++;
               }

               // When the key is free, the trigger is appended at position size through the
               // editor's history, and the listen dialog closes.
               if (index == -1) {
                  int size = editor.triggerSet.triggers.size();
                  TriggerSetEditor owner = editor;
                  owner.history.perform(new AddTriggerCommand(size, trigger, owner, "Add Trigger"));
                  this.dismiss();
               } else {
                  Pair[] titles = {new Pair<>("fr", "Conflit")};
                  MapsKt.mapOf(Arrays.copyOf(titles, titles.length));
                  Pair[] messages = {new Pair<>("fr",
                          "Cette touche MIDI est d\u00e9j\u00e0 assign\u00e9e \u00e0 un accord.\n\nVoulez-vous remplacer l'assignation existante?")};
                  MapsKt.mapOf(Arrays.copyOf(messages, messages.length));
                  Pair[] cancelLabels = {new Pair<>("fr", "Annuler")};
                  MapsKt.mapOf(Arrays.copyOf(cancelLabels, cancelLabels.length));
                  Pair[] replaceLabels = {new Pair<>("fr", "Remplacer")};
                  MapsKt.mapOf(Arrays.copyOf(replaceLabels, replaceLabels.length));
                  // The handler holds the editor, the new trigger and the conflicting index. It
                  // receives Cancel through a DialogClickDispatcher of kind 2 and Replace through
                  // a DialogActionClickListener of kind 1.
                  ConfirmReplaceHandler handler = new ConfirmReplaceHandler(editor, trigger, index);
                  // The listen dialog stays open here, unlike the free-key branch; what follows
                  // each choice is left to the handler.
                  new AlertDialog.Builder(context).setTitle("Conflict")
                          .setMessage("This MIDI key is already assigned to a chord.\n\nWould you like to replace the existing mapping?")
                          .setNegativeButton("Cancel", new DialogClickDispatcher(2, handler))
                          .setPositiveButton("Replace", new DialogActionClickListener(1, handler)).show();
               }
            }

            return Unit.INSTANCE;
         });
      }
   }

   public static final class Companion {
   }
}
