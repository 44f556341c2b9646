package app.options;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import com.seldavel.music2.song.Song;

import app.editor.DocumentFragment;
import songedit.IntValueChangeEdit;
import songedit.SongEditor;

/**
 * Tempo editor of the song screen. OK sets the picked tempo as one undoable "Set Tempo" edit.
 */
public final class OptionsFragment extends DocumentFragment {

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        final SongEditor songModel = getSongModel();
        final NumberPicker picker = new NumberPicker(requireContext());
        picker.setMinValue(Song.tempoRange.getFirst());
        picker.setMaxValue(Song.tempoRange.getLast());
        picker.setValue(songModel.song.tempo);
        return new AlertDialog.Builder(requireContext())
                .setTitle("Tempo (BPM)")
                .setView(picker)
                .setPositiveButton("OK", (dialog, which) -> {
                    // Typed text is taken into the value only when its field loses focus.
                    picker.clearFocus();
                    // An unchanged tempo records no undo step.
                    if (picker.getValue() != songModel.song.tempo) {
                        songModel.history.perform(new IntValueChangeEdit("Set Tempo", songModel, picker.getValue()));
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }
}
