/*
 * Menu item handler for a SongFragment, where menuId picks the action, and every branch returns
 * true to mark the click handled. Ids 0 and 1 open the suggestion fragment and the chord menu
 * dialog as children of the owner, and id 2 appends a new section marker.
 */
package app.song;

import android.view.MenuItem;

import app.editor.DocumentBaseFragment;
import com.seldavel.music2.song.SectionMarker;

/**
 * menuId selects the action. Any id other than 0, 1 or 2 opens the scale detector.
 */
public final class SongMenuListener implements MenuItem.OnMenuItemClickListener {
    public final int menuId;
    public final SongFragment owner;

    @Override
    public boolean onMenuItemClick(MenuItem it) {
        switch(menuId) {
            case 0: {
                new suggestion.SuggestionFragment().addFragmentToChildManager(this.owner);
                return true;
            }
            case 1: {
                new app.chordmenu.ChordMenuDialog().addFragmentToChildManager(this.owner);
                return true;
            }
            case 2: {
                final DocumentBaseFragment owner = this.owner;
                final songedit.SongEditor songModel = owner.getSongModel();
                final SectionMarker marker = new SectionMarker(null, 0, 15);
                // The marker goes through the song editor's undoOps under the label Add Section,
                // rather than straight into the song's item list.
                songModel.undoOps.addItem(marker, "Add Section");
                return true;
            }
            default: {
                new app.detector.ScaleDetectorFragment().addFragmentToChildManager(this.owner);
                return true;
            }
        }
    }

    public SongMenuListener(SongFragment owner, int menuId) {
        this.menuId = menuId;
        this.owner = owner;
    }
}
