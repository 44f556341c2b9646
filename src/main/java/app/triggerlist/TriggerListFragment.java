/*
 * Builds a vertical screen in code: a toolbar titled MIDI Triggers with Auto Triads and Clear All
 * items, an info button, and a scrolling text view that lists the document's triggers. The
 * fragment registers itself with the document's trigger model once its view exists and unregisters
 * when the view is destroyed. In between, every trigger change rebuilds the whole text through
 * updateList.
 */
package app.triggerlist;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.seldavel.music2.note.Note;
import com.seldavel.music2.trigger.Trigger;
import com.seldavel.suggester.android.SuggesterApplication;

import app.trigger.TriggerSetEditor;
import app.ui.chord.AutoTriadMenuItemListener;
import app.ui.chord.ChordCellMenuItemListener;
import app.ui2.ClickHandler;
import app.editor.DocumentFragment;
import app.prefs.Settings;
import notation2.RomanNumeralRenderer;
import rendering.ChordFormatter;

/**
 * The document's MIDI trigger list, with the Auto Triads and Clear All actions and the "MIDI
 * Triggers" info button.
 */
public final class TriggerListFragment extends DocumentFragment implements TriggerSetEditor.TriggerSetListener {
    /**
     * Created in onCreateView, and updateList writes to it, so updateList may run only after the
     * view exists.
     */
    public TextView listView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(requireContext());
        toolbar.setTitle("MIDI Triggers");
        toolbar.getMenu().add("Auto Triads").setOnMenuItemClickListener(new AutoTriadMenuItemListener(3, this));
        toolbar.getMenu().add("Clear All").setOnMenuItemClickListener(new ChordCellMenuItemListener(3, this));
        layout.addView(toolbar);
        Button infoButton = new Button(requireContext());
        infoButton.setText("About MIDI Triggers");
        infoButton.setOnClickListener(new ClickHandler(0, infoButton));
        layout.addView(infoButton);
        listView = new TextView(requireContext());
        listView.setTypeface(SuggesterApplication.Companion.getInstance().fonts.getTypeface());
        ScrollView scrollView = new ScrollView(requireContext());
        scrollView.addView(listView);
        layout.addView(scrollView);
        return layout;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering here and removing in onDestroyView keeps trigger changes from reaching
        // listView after the view is torn down; the updateList call fills the list right away.
        getDocumentModel().triggerModel.listeners.add(this);
        updateList();
    }

    @Override
    public final void onDestroyView() {
        getDocumentModel().triggerModel.listeners.remove(this);
        super.onDestroyView();
    }

    /** One line a trigger: its MIDI key as a note and octave (60 is C4), then its chord symbol as the song rows show it. */
    public final void updateList() {
        SpannableStringBuilder text = new SpannableStringBuilder();
        for (Trigger trigger : getDocumentModel().triggerModel.triggerSet.triggers) {
            // A new renderer is built for each trigger because it names the note and the chord
            // against that trigger's own scale.
            RomanNumeralRenderer renderer = new RomanNumeralRenderer(trigger.scale, Settings.Companion.getInstance());
            // The newline goes only between entries, so the text never ends with one.
            if (text.length() > 0) text.append('\n');
            // The note is Note.values()[midiKey % 12] and the octave is midiKey / 12 - 1: key 61
            // gives index 1 and octave 4, and key 0 gives index 0 and octave -1.
            text.append(renderer.getNoteName(Note.values()[trigger.midiKey % 12])).append(String.valueOf(trigger.midiKey / 12 - 1))
                    .append("    ").append(ChordFormatter.toSpanned(RomanNumeralRenderer.chordSymbol(renderer, trigger.chord)));
        }
        // With no triggers, the view shows "No triggers." instead of staying blank.
        listView.setText(text.length() == 0 ? "No triggers." : text);
    }

    @Override
    public final void onTriggerAdded(int index, Trigger trigger) {
        // Each of the four callbacks ignores its arguments and rebuilds the whole list.
        updateList();
    }

    @Override
    public final void onTriggerReplaced(int index, Trigger trigger) {
        updateList();
    }

    @Override
    public final void onTriggerRemoved(int index, Trigger removedTrigger) {
        updateList();
    }

    @Override
    public final void onTriggersReset() {
        updateList();
    }
}
