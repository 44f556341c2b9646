/*
 * Links newly attached child fragments to their host. With kind 0 the target is cast to
 * IntervalFragment and becomes the host of any FormulaFragment; with any other kind it is cast to
 * ElbeFenFragment and becomes the listener of any ScaleDialogFragment.
 */
package app.alteration2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentOnAttachListener;

import elbefen.ElbeFenFragment;
import app.scale.ScaleDialogFragment;
import app.interval.FormulaFragment;

public final class FragmentAttachListener implements FragmentOnAttachListener {
    public final int kind;
    public final Fragment target;

    public FragmentAttachListener(int kind, Fragment target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAttachFragment(FragmentManager fm, Fragment newFragment) {
        switch (kind) {
            case 0: {
                // The cast runs on every attach, even when the new fragment is of another type, so
                // the kind must match the target's real class or a ClassCastException follows.
                IntervalFragment intervalFragment = (IntervalFragment) target;
                if (newFragment instanceof FormulaFragment) {
                    ((FormulaFragment) newFragment).host = intervalFragment;
                }
                return;
            }
            default: {
                ElbeFenFragment elbeFenFragment = (ElbeFenFragment) target;
                if (newFragment instanceof ScaleDialogFragment) {
                    ((ScaleDialogFragment) newFragment).listener = elbeFenFragment;
                }
                return;
            }
        }
    }
}
