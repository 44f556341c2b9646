/*
 * One attach listener serves two owners, chosen by kind. Kind 0 makes the owner a
 * CustomScaleFragment and sets it as host on each attaching FormulaFragment. Any other kind makes
 * the owner a ModulationDialog and sets it as listener on each attaching ScaleDialogFragment.
 * Other child fragments are ignored.
 */
package app.scale.ui2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentOnAttachListener;

import app.editor.DocumentFragment;

import app.interval.FormulaFragment;

import app.scale.ScaleDialogFragment;

import kotlin.jvm.internal.Intrinsics;

import modulation.ModulationDialog;

public final class FragmentAttachListener implements FragmentOnAttachListener {
    public final int kind;
    public final DocumentFragment owner;

    @Override
    public final void onAttachFragment(FragmentManager fragmentManager, Fragment fragment) {
        // The owner is cast according to kind, so a kind that does not match the owner's class
        // throws ClassCastException on the first attach.
        switch (this.kind) {
            case 0: {
                CustomScaleFragment customScaleFragment = (CustomScaleFragment) this.owner;
                int i = CustomScaleFragment.TAG_ID;
                Intrinsics.checkNotNullParameter(customScaleFragment, "this$0");
                if (fragment instanceof FormulaFragment) {
                    ((FormulaFragment) fragment).host = customScaleFragment;
                }
                return;
            }
            default: {
                ModulationDialog modulationDialog = (ModulationDialog) this.owner;
                ModulationDialog.Defaults defaults = ModulationDialog.Companion;
                Intrinsics.checkNotNullParameter(modulationDialog, "this$0");
                if (fragment instanceof ScaleDialogFragment) {
                    ((ScaleDialogFragment) fragment).listener = modulationDialog;
                }
                return;
            }
        }
    }

    /**
     * Parameters are owner first, then kind, the reverse of the field order.
     */
    public FragmentAttachListener(DocumentFragment documentFragment, int kind) {
        this.kind = kind;
        this.owner = documentFragment;
    }
}
