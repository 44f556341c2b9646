/*
 * Receives analytics event messages and logs each one when verbose logging is enabled for the
 * FirebaseCrashlytics tag. Named events are forwarded with their params to one of two handlers,
 * chosen by the origin key in those params.
 */
package app.analytics;

import android.os.Bundle;
import android.util.Log;

import java.util.Locale;

import connector.AnalyticsEventSource;

import logging.AnalyticsEventHandler;

public final class AnalyticsListener implements AnalyticsEventSource.EventListener {
    public AnalyticsEventHandler crashlyticsHandler;
    public AnalyticsEventHandler fallbackHandler;

    public final void onEventMessage(int i, Bundle bundle) {
        Locale locale = Locale.US;
        // The message is formatted on every call, even when verbose logging is off.
        String format = String.format(locale, "Analytics listener received message. ID: %d, Extras: %s", i, bundle);
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", format, null);
        }
        // Messages without a name are dropped.
        String string = bundle.getString("name");
        if (string != null) {
            Bundle bundle2 = bundle.getBundle("params");
            // Missing params become an empty Bundle, so the origin lookup returns null and the
            // event goes to the fallback handler.
            if (bundle2 == null) {
                bundle2 = new Bundle();
            }
            // Events tagged with origin "clx" go to the Crashlytics handler, all others to the fallback.
            AnalyticsEventHandler analyticsEventHandler = "clx".equals(bundle2.getString("_o")) ? this.crashlyticsHandler : this.fallbackHandler;
            // An unset handler drops the event.
            if (analyticsEventHandler != null) {
                analyticsEventHandler.handleEvent(bundle2, string);
            }
        }
    }
}
