/*
 * Wires child fragments to the fragment that hosts them whenever a child is attached to a
 * FragmentManager. The integer kind chosen at construction picks the owner's type and the matching
 * table of child types: 0 for AlterationFragment, 1 for CustomChordFragment, 2 for
 * ScaleDialogFragment, and any other value for SongFragment. On each attach, the child's type is
 * tested in order and the owner is stored in that child's listener or host field. Because the link
 * is made at attach time, a child the system recreates gets the owner again without needing
 * constructor arguments.
 */
package app.alteration;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentOnAttachListener;

import app.alteration2.ChordCollectionFragment;
import app.alteration2.IntervalFragment;

import app.song.SongFragment;

import app.ui.CustomChordFragment;

import app.interval.FormulaFragment;

import app.beldedor.BeldeDorFragment;

import app.transpose.TransposeDialog;

import app.scale.ScaleDialogFragment;

import app.scale.ui2.CustomScaleFragment;

import app.duration.dialog.DurationDialogFragment;

import elbefen.ElbeFenFragment;

import modulation.ModulationDialog;

import ui.timesignature.TimeSignatureFragment;


import app.sectionmenu.SectionMenuFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Registered on a FragmentManager so that onAttachFragment runs for every fragment it attaches;
 * the instance stays immutable after construction.
 */
public final class FragmentAttachListener implements FragmentOnAttachListener {

    /**
     * Must agree with the runtime type of owner, since each case casts owner to the type that case
     * expects.
     */
    public final int kind;

    public final Fragment owner;

    /**
     * Neither argument is checked here; a mismatch or a null owner only surfaces when a child
     * attaches.
     */
    public FragmentAttachListener(int kind, Fragment owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onAttachFragment(FragmentManager fragmentManager, Fragment fragment) {

        // The default branch takes every kind other than 0, 1 and 2, so any unexpected value is
        // treated as a SongFragment owner.
        switch(kind) {

            case 0:

                // Throws ClassCastException if the owner is not an AlterationFragment, for example
                // when kind 0 is paired with a SongFragment.
                AlterationFragment alterationFragment = (AlterationFragment) owner;
                AlterationFragment.Companion companion = AlterationFragment.Companion;
                // A null owner passes the cast but fails here with a NullPointerException, before
                // any child is touched.
                Intrinsics.checkNotNullParameter(alterationFragment, "this$0");
                // Children of any other type are ignored, so attaching an unrelated fragment under
                // this owner is a no-op.
                if(fragment instanceof ChordCollectionFragment)
                    ((ChordCollectionFragment) fragment).mySectionProvider = alterationFragment;
                else if(fragment instanceof IntervalFragment)
                    ((IntervalFragment) fragment).listener = alterationFragment;
                break;

            case 1:

                CustomChordFragment customChordFragment = (CustomChordFragment) owner;
                int tagIndex = CustomChordFragment.TAG_INDEX;
                Intrinsics.checkNotNullParameter(customChordFragment, "this$0");
                // Assigns the host that FormulaFragment reads in onCreateView; if this has not run
                // by then, that call fails on its null check.
                if(fragment instanceof FormulaFragment)
                    ((FormulaFragment) fragment).host = customChordFragment;
                break;

            case 2:

                ScaleDialogFragment scaleDialogFragment = (ScaleDialogFragment) owner;
                int initialIndex = ScaleDialogFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(scaleDialogFragment, "this$0");
                if(fragment instanceof CustomScaleFragment)
                    ((CustomScaleFragment) fragment).host = scaleDialogFragment;
                break;

            default:

                SongFragment songFragment = (SongFragment) owner;
                Intrinsics.checkNotNullParameter(songFragment, "this$0");
                // The tests run top to bottom and only the first match is wired, so a child that
                // is an instance of two listed types gets only the earlier assignment.
                if(fragment instanceof BeldeDorFragment)
                    ((BeldeDorFragment) fragment).listener = songFragment;
                else if(fragment instanceof SectionMenuFragment)
                    ((SectionMenuFragment) fragment).listener = songFragment;
                else if(fragment instanceof AlterationFragment)
                    ((AlterationFragment) fragment).listener = songFragment;
                else if(fragment instanceof TransposeDialog)
                    ((TransposeDialog) fragment).listener = songFragment;
                else if(fragment instanceof CustomChordFragment)
                    ((CustomChordFragment) fragment).getClass();
                else if(fragment instanceof TimeSignatureFragment)
                    ((TimeSignatureFragment) fragment).listener = songFragment;
                else if(fragment instanceof ScaleDialogFragment)
                    ((ScaleDialogFragment) fragment).listener = songFragment;
                else if(fragment instanceof ModulationDialog)
                    ((ModulationDialog) fragment).scaleListener = songFragment;
                else if(fragment instanceof ElbeFenFragment)
                    ((ElbeFenFragment) fragment).listener = songFragment;
                else if(fragment instanceof DurationDialogFragment)
                    ((DurationDialogFragment) fragment).listener = songFragment;
                break;
        }
    }
}
