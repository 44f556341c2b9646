/*
 * Menu item handler for a SongFragment, where menuId picks a dialog or fragment to add as a child
 * of the owner. Ids 0 to 2 each map to one, any other id opens the modulation dialog, and every
 * branch returns true to mark the click handled.
 */
package app.song;

import android.view.MenuItem;

public final class SettingsMenuListener implements MenuItem.OnMenuItemClickListener {
    public final int menuId;
    public final SongFragment owner;

    @Override
    public boolean onMenuItemClick(MenuItem it) {
        switch(menuId) {
            case 0: {
                new app.ui.CustomChordFragment().addFragmentToChildManager(owner);
                return true;
            }
            case 1: {
                new elbefen.ElbeFenFragment().addFragmentToChildManager(owner);
                return true;
            }
            case 2: {
                new app.scale.ScaleDialogFragment().addFragmentToChildManager(owner);
                return true;
            }
            default: {
                new modulation.ModulationDialog().addFragmentToChildManager(owner);
                return true;
            }
        }
    }

    public SettingsMenuListener(SongFragment owner, int menuId) {
        this.menuId = menuId;
        this.owner = owner;
    }
}
