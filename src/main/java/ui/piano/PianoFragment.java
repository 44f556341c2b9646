/*
 * Shows a PianoView in the piano container of this fragment's layout and connects it to the view
 * model's sound source. onViewCreated creates the view and adds it as an output of the player's
 * downstream, and onDestroyView removes that same instance, so the two calls must stay paired.
 */
package ui.piano;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.seldavel.suggester.lite.R;

import app.editor.DocumentBaseFragment;

import app.metronome.ScheduledPlayer;

public final class PianoFragment extends DocumentBaseFragment {
   public PianoView pianoView;

   @Override
   public final void onDestroyView() {
      ScheduledPlayer player = getViewModel().controller.soundSource;
      PianoView pianoView = this.pianoView;
      // Unregistering stops the player from sending MIDI events to a view that is no longer on
      // screen.
      player.getDownstream().removeOutput(pianoView);
      super.onDestroyView();
   }

   @Override
   public final void onViewCreated(View view, Bundle bundle) {
      Context context = view.getContext();
      PianoView pianoView = new PianoView(context);
      ((FrameLayout) view.findViewById(R.id.piano)).addView(pianoView);
      this.pianoView = pianoView;
      ScheduledPlayer player = getViewModel().controller.soundSource;
      PianoView pianoView2 = this.pianoView;
      player.getDownstream().addOutput(pianoView2);
   }

   public PianoFragment() {
      super(R.layout.fragment_piano);
   }
}
