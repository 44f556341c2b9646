package menus;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import app.scale.ScaleDialogFragment;
import elbefen.ElbeFenFragment;

/**
 * Toolbar menu handler; kind picks the owner's type. Kind 6 is the borrow-scale sheet
 * (ElbeFenFragment), whose "Others" item opens the scale picker as its child, so any scale can be
 * borrowed. ElbeFenFragment is the picker's listener (alteration2.FragmentAttachListener).
 */
public final class MenuClickListener implements Toolbar.OnMenuItemClickListener {
    public final int kind;
    public final Object owner;

    public MenuClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (kind) {
            default: {
                ElbeFenFragment elbeFenFragment = (ElbeFenFragment) this.owner;
                new ScaleDialogFragment().addFragmentToChildManager(elbeFenFragment);
                return true;
            }
        }
    }
}
