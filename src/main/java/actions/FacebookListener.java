package actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.preference.Preference;

/**
 * "Follow us on Facebook": opens the app's Facebook page in a browser or the Facebook app.
 */
public final class FacebookListener implements Preference.OnPreferenceClickListener {
    public final Preference preference;

    public FacebookListener(Preference preference) {
        this.preference = preference;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Context context = preference.getContext();
        // The code names no page: this placeholder is built from the package name
        // (com.seldavel.suggester.lite -> https://www.facebook.com/seldavel.suggester).
        String[] names = context.getPackageName().split("\\.");
        String page = names.length >= 3 ? names[1] + "." + names[2] : context.getPackageName();
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + page)));
        return true;
    }
}
