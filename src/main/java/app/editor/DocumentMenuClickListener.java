/*
 * Handles editor menu items by kind. Kind 0 saves through the file picker with a
 * SaveCompletionHandler, kind 1 shows an alert with a fixed locked-feature title, and any other
 * kind opens the help dialog. Every branch returns true to mark the item handled.
 */
package app.editor;

import android.os.Bundle;
import android.view.MenuItem;

import app.help.HelpFragment;

import com.seldavel.suggester.android.documenteditor.DocumentEditorActivity;

import com.seldavel.suggester.android.documenteditor.SaveCompletionHandler;

import ui.Alerts;

public final class DocumentMenuClickListener implements android.view.MenuItem.OnMenuItemClickListener {

    public final int kind;

    public final DocumentEditorActivity activity;

    public DocumentMenuClickListener(DocumentEditorActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (kind) {
            case 0:
                SaveCompletionHandler saveCompletionHandler = new SaveCompletionHandler(activity);
                activity.saveWithPicker(saveCompletionHandler);
                return true;
            case 1:
                Alerts alerts = new Alerts();
                Bundle bundle = new Bundle();
                bundle.putString("title", "Exporting is a locked feature.");
                // Arguments are set before showIn, because a fragment must have its arguments
                // before it is added to a fragment manager.
                alerts.setArguments(bundle);
                alerts.showIn(activity);
                return true;
            default:
                // The help fragment is shown with an empty tag through the activity's support
                // fragment manager.
                new HelpFragment().show(activity.getSupportFragmentManager(), "");
                return true;
        }
    }
}
