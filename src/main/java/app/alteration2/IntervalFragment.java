/*
 * Edits one chord's intervals: it shows the listener's chord in a single ChordCellView and hosts a
 * child FormulaFragment, acting as its FormulaHost. The formula fragment reads through getFormula
 * and writes through setFormula, which replaces currentChord and rebinds the cell. An attach
 * listener registered in onAttach makes this fragment the host of every FormulaFragment attached
 * to the child manager. Cell drags, copies and clicks go to the listener as unselect, select and
 * change events.
 */
package app.alteration2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;

import app.ui.chord.ChordCellView;
import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.formula.Formula;
import com.seldavel.suggester.lite.R;
import app.interval.FormulaFragment;

public final class IntervalFragment
    extends BaseChordFragment
    implements ChordCellView.ChordCellCallback, FormulaFragment.FormulaHost {

    public ChordCellView chordCell;
    public Chord currentChord;
    public IntervalFragmentListener listener;

    public interface IntervalFragmentListener extends ChordCellListener {
    }

    public IntervalFragment() {
        super(R.layout.fragment_alteration_intervals);
    }

    @Override
    public boolean isAddEnabled(ChordCellView chordCell) {
        return true;
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // Registered before the view is created, so any FormulaFragment attached later, including
        // the one added in onViewCreated, gets this fragment as host.
        getChildFragmentManager().addFragmentOnAttachListener(new FragmentAttachListener(0, this));
    }

    @Override
    public int getMembership(ChordCellView chordCell) {
        return 2;
    }

    @Override
    public void onDragEnded(ChordCellView cell) {
        if (listener != null) {
            listener.onChordUnselected(cell.getChord());
        }
    }

    @Override
    public void onCopy(ChordCellView cell) {
        if (listener != null) {
            listener.onChordSelected(cell.getChord());
        }
    }

    @Override
    public void onChordClicked(ChordCellView cell) {
        if (listener != null) {
            listener.onChordChanged(cell.getChord());
        }
    }

    @Override
    public boolean isTriggerByMidiAvailable(ChordCellView cell) {
        return false;
    }

    @Override
    public void onTriggerByMidi(ChordCellView cell) {

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // listener must be set before the view is created; it supplies the starting chord, and
        // edits are kept in currentChord from then on.
        currentChord = listener.getChord();

        // Set up chord cell.
        ChordCellView chordCell = new ChordCellView(view.getContext());
        chordCell.setCallback(this);
        ((FrameLayout) view.findViewById(R.id.chordcell))
            .addView(chordCell);
        chordCell.bind(
            currentChord,
            getDocumentModel().getSelectedScale(),
            true
        );
        this.chordCell = chordCell;

        // Set up formula fragment.
        FragmentManager formulaFragmentManager = getChildFragmentManager();
        FormulaFragment formulaFragment = null;
        // A FormulaFragment already in the child manager is reused rather than added a second
        // time.
        for (Fragment fragment : formulaFragmentManager.getFragments()) {
            if (fragment instanceof FormulaFragment) {
                formulaFragment = (FormulaFragment) fragment;
                break;
            }
        }
        FragmentContainerView formulaHostContainer =
            (FragmentContainerView) view.findViewById(R.id.interval_fragment);

        // A fragment with no container in this layout is removed.
        if (formulaFragment != null && formulaHostContainer == null) {
            FragmentTransaction transaction = formulaFragmentManager.beginTransaction();
            transaction.remove(formulaFragment);
            transaction.commit();
        } else if (formulaFragment == null && formulaHostContainer != null) {
            FormulaFragment newFragment = new FormulaFragment();
            FragmentTransaction transaction = formulaFragmentManager.beginTransaction();
            transaction.add(formulaHostContainer.getId(), newFragment);
            transaction.commit();
        } else if (formulaHostContainer != null && formulaFragment != null && formulaFragment.getView() != null) {
            if (formulaHostContainer.getChildCount() == 0) {
                formulaHostContainer.addView(formulaFragment.getView());
            }
        }
    }

    @Override
    public Formula getFormula() {
        // Depends on currentChord, which is first set in onViewCreated.
        return currentChord.formula().formula;
    }

    @Override
    public void setFormula(Formula formula) {
        // Chords are replaced, not changed in place, and the cell is rebound so it shows the edit;
        // the listener is not told of the change here.
        currentChord = currentChord.withFormula(formula);
        chordCell.bind(currentChord, getDocumentModel().getSelectedScale(), true);
    }

    @Override
    public int getMode() {
        return 1;
    }

    /**
     * Equals the kind passed to FragmentAttachListener in onAttach, the one that assigns
     * FormulaFragment hosts.
     */
    public static final int defaultKind = 0;
}
