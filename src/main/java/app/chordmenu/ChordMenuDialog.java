package app.chordmenu;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldavel.music2.chord.Chord;
import com.seldavel.suggester.android.SuggesterApplication;

import java.util.List;

import app.beldedor.BeldeDorFragment;
import app.editor.DocumentFragment;
import app.metronome.ChordDetector;
import app.prefs.Settings;
import notation2.RomanNumeralRenderer;
import rendering.ChordFormatter;

/**
 * Chord detector: the notes held on the input go through `detector`, and each chord it names
 * becomes a button that adds the chord to the song (through the parent's ChordChangeListener).
 */
public final class ChordMenuDialog extends DocumentFragment implements ChordDetector.Listener {
    public final ChordDetector detector = new ChordDetector(this, null);
    public TextView statusView;
    public LinearLayout chordsLayout;

    // The detector hears the notes played on the MIDI input (after the session's channel filter
    // and feedback guard) while this dialog is attached.
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        getViewModel().controller.scoreSettings.connectOutput(detector);
    }

    @Override
    public final void onDetach() {
        getViewModel().controller.scoreSettings.disconnectOutput(detector);
        super.onDetach();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        statusView = new TextView(requireContext());
        statusView.setText("Play a chord.");
        layout.addView(statusView);
        chordsLayout = new LinearLayout(requireContext());
        chordsLayout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(chordsLayout);
        return layout;
    }

    @Override
    public final void onChords(List<Chord> chords) {
        requireActivity().runOnUiThread(() -> {
            if (getContext() == null) return;
            statusView.setText("Detected chords:");
            chordsLayout.removeAllViews();
            for (Chord chord : chords) {
                Button button = new Button(requireContext());
                // Named as the song rows name a chord, in the song's scale.
                button.setTypeface(SuggesterApplication.Companion.getInstance().fonts.getTypeface());
                button.setText(ChordFormatter.toSpanned(RomanNumeralRenderer.chordSymbol(
                        new RomanNumeralRenderer(getDocumentModel().getSelectedScale(), Settings.Companion.getInstance()), chord)));
                button.setOnClickListener(view -> {
                    if (getParentFragment() instanceof BeldeDorFragment.ChordChangeListener) {
                        ((BeldeDorFragment.ChordChangeListener) getParentFragment()).onChordChanged(chord);
                    }
                    dismiss();
                });
                button.setAllCaps(false); // the theme's caps would read "Am" as "AM"
                chordsLayout.addView(button);
            }
        });
    }

    @Override
    public final void onEmpty() {
        requireActivity().runOnUiThread(() -> {
            statusView.setText("Play a chord.");
            chordsLayout.removeAllViews();
        });
    }

    @Override
    public final void onUnrecognized() {
        requireActivity().runOnUiThread(() -> {
            statusView.setText("No chord recognized.");
            chordsLayout.removeAllViews();
        });
    }
}
