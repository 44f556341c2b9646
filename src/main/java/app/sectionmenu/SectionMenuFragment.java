/*
 * Shows a dialog that edits one section marker of the song. A text field starts with the marker's
 * title, and a picker bounded by SectionMarker.playCountRange starts with its play count. OK
 * builds a fresh SectionMarker from both fields and passes it, with the position and song, to
 * listener. Cancel only dismisses the dialog.
 */
package app.sectionmenu;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import com.seldavel.music2.song.SectionMarker;
import com.seldavel.music2.song.Song;

import app.editor.DocumentFragment;

/**
 * Edits the title and the repeat count of the section at the "position" argument and hands the new
 * marker to the listener, which replaces the old one.
 */
public final class SectionMenuFragment extends DocumentFragment {
    /**
     * The host must set this before OK is pressed; while it is null, OK closes the dialog without
     * changing anything.
     */
    public SectionMenuListener listener;

    public interface SectionMenuListener {
        void replaceSection(int sectionIndex, Song song, SectionMarker sectionMarker);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        final int position = requireArguments().getInt("position");
        final Song song = getSongModel().song;
        // The item at position must be a SectionMarker; any other item type makes this cast throw.
        final SectionMarker marker = (SectionMarker) song.items.get(position);
        final EditText titleEdit = new EditText(requireContext());
        titleEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        titleEdit.setText(marker.title);
        final NumberPicker repeatPicker = new NumberPicker(requireContext());
        repeatPicker.setMinValue(SectionMarker.playCountRange.getFirst());
        repeatPicker.setMaxValue(SectionMarker.playCountRange.getLast());
        repeatPicker.setValue(marker.playCount);
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(titleEdit);
        layout.addView(repeatPicker);
        return new AlertDialog.Builder(requireContext())
                .setTitle("Section")
                .setView(layout)
                .setPositiveButton("OK", (dialog, which) -> {
                    if (listener != null) {
                        // The third argument is passed as 0 here rather than taken from marker.
                        listener.replaceSection(position, song, new SectionMarker(titleEdit.getText().toString(), repeatPicker.getValue(), 0));
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }
}
