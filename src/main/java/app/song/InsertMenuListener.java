/*
 * Menu item handler for a SongFragment, where menuId picks the action, and every branch returns
 * true to mark the click handled. Ids 0 and 1 open fragments under the owner, id 2 appends a rest,
 * and any other id opens the transpose dialog.
 */
package app.song;

import android.view.MenuItem;

import app.editor.DocumentBaseFragment;

public final class InsertMenuListener implements MenuItem.OnMenuItemClickListener {
    public final int menuId;
    public final SongFragment owner;

    @Override
    public boolean onMenuItemClick(MenuItem it) {
        switch(menuId) {
            case 0: {
                new app.beldedor.BeldeDorFragment()
                        .addFragmentToChildManager(owner);
                return true;
            }
            case 1: {
                new app.cyrero.CyreRoFragment()
                        .addFragmentToChildManager(owner);
                return true;
            }
            case 2: {
                final DocumentBaseFragment owner = this.owner;
                final com.seldavel.music2.chord.Chord restChord = com.seldavel.music2.chord.Chord.REST;
                // The rest takes the default note duration from the settings singleton, read at
                // click time, so a changed setting applies to the next rest added.
                final com.seldavel.music2.Duration duration = app.prefs.Settings.InstanceHolder.getInstance().getDefaultNoteDuration();
                final com.seldavel.music2.song.ChordEvent rest = new com.seldavel.music2.song.ChordEvent(restChord, duration);
                owner.getSongModel().undoOps.addItem(rest, "Add Rest");
                return true;
            }
            default: {
                new app.transpose.TransposeDialog().addFragmentToChildManager(owner);
                return true;
            }
        }
    }

    public InsertMenuListener(SongFragment owner, int menuId) {
        this.menuId = menuId;
        this.owner = owner;
    }
}
