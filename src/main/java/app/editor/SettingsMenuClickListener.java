/*
 * Handles editor menu items by kind. Kind 0 opens the application settings screen as a new
 * activity, while kind 1 and any other kind show the same locked-feature alert as
 * DocumentMenuClickListener. Each click returns true to mark the item handled.
 */
package app.editor;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.seldavel.suggester.android.documenteditor.DocumentEditorActivity;
import com.seldavel.suggester.android.settings.app.ApplicationSettingsActivity;

import ui.Alerts;

public final class SettingsMenuClickListener implements android.view.MenuItem.OnMenuItemClickListener {

    public final int kind;

    public final DocumentEditorActivity activity;

    public SettingsMenuClickListener(DocumentEditorActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (kind) {
            case 0:
                // Builds an explicit intent naming ApplicationSettingsActivity, started from the
                // editor activity with no extras.
                Intent intent = new Intent(activity, ApplicationSettingsActivity.class);
                activity.startActivity(intent);
                return true;
            case 1:
            default:
                Alerts alerts = new Alerts();
                Bundle bundle = new Bundle();
                bundle.putString("title", "Exporting is a locked feature.");
                alerts.setArguments(bundle);
                alerts.showIn(activity);
                return true;
        }
    }
}
