/*
 * Handles editor menu items by opening a dialog. Kind 0 opens document settings, while kind 1 and
 * any other kind open the general menu dialog. Every click returns true to mark the item handled.
 */
package app.editor;

import android.view.MenuItem;

import app.dialogs.MenuDialogFragment;

import com.seldavel.suggester.android.documenteditor.DocumentEditorActivity;

import settings.document.DocumentSettingsDialogFragment;

public final class FragmentMenuClickListener implements android.view.MenuItem.OnMenuItemClickListener {

    public final int kind;

    public final DocumentEditorActivity activity;

    public FragmentMenuClickListener(DocumentEditorActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (kind) {
            case 0:
                DocumentSettingsDialogFragment dialogFragment = new DocumentSettingsDialogFragment();
                // The settings dialog is attached through its own addFragmentToActivityManager
                // rather than through showIn.
                dialogFragment.addFragmentToActivityManager(activity);
                return true;
            case 1:
            default:
                new MenuDialogFragment().showIn(activity);
                return true;
        }
    }
}
