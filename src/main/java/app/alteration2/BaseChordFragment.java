/*
 * Gives chord-editing fragments a shared base that passes a layout to the document fragment, plus
 * the listener contract for reporting chord selection and edits.
 */
package app.alteration2;

import com.seldavel.music2.chord.Chord;

import app.editor.DocumentBaseFragment;

public class BaseChordFragment extends DocumentBaseFragment {
    public BaseChordFragment(int layout) {
        super(layout);
    }

    public interface ChordCellListener {
        Chord getChord();
        void onChordSelected(Chord chord);
        void onChordUnselected(Chord chord);
        void onChordChanged(Chord chord);
    }
}
