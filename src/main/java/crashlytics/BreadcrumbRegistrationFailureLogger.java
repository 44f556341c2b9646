/*
 * On a failed breadcrumb handler registration, logs a debug message under the FirebaseCrashlytics
 * tag when debug logging (level 3) is enabled for that tag.
 */
package crashlytics;

import android.util.Log;

public final class BreadcrumbRegistrationFailureLogger implements BreadcrumbRegistrationListener {
    @Override
    public final void onRegistrationFailed(BreadcrumbHandler handler) {
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Could not register handler for breadcrumbs events.", null);
        }
    }
}
