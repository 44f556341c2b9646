package actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.preference.Preference;

import notation2.MusicUtilsKt;

/**
 * Click actions of the About entries of the application settings, told apart by kind: 7 writes to
 * support, 8 opens the store page of the full version. The target (the preference or the settings
 * fragment) is only kept; the context comes from the clicked preference.
 */
public final class ClickAction implements Preference.OnPreferenceClickListener {
    public final int kind;
    public final Object target;

    public ClickAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Context context = preference.getContext();
        String packageName = context.getPackageName();
        if (kind == 7) {
            // The code names no support address: this placeholder is built from the package name
            // (com.seldavel.suggester.lite -> support@suggester.seldavel.com).
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + supportAddress(packageName)));
            intent.putExtra(Intent.EXTRA_SUBJECT, preference.getParent() != null
                    ? String.valueOf(preference.getParent().getTitle()) : "Support");
            context.startActivity(intent);
        } else {
            // The full edition is this package without the ".lite" suffix.
            String fullPackage = packageName.endsWith(".lite")
                    ? packageName.substring(0, packageName.length() - ".lite".length()) : packageName;
            MusicUtilsKt.openPlayStore(context, fullPackage);
        }
        return true;
    }

    /** "support@" and the package's first three names in reverse order. */
    static String supportAddress(String packageName) {
        String[] names = packageName.split("\\.");
        StringBuilder domain = new StringBuilder();
        for (int i = Math.min(names.length, 3) - 1; i >= 0; i--) {
            domain.append(names[i]);
            if (i > 0) {
                domain.append('.');
            }
        }
        return "support@" + domain;
    }
}
