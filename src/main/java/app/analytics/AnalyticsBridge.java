/*
 * Holds a breadcrumb handler, a breadcrumb list and a fallback logger. On construction it
 * subscribes a CrashlyticsListenerAdapter, tagged 3, that refers back to this instance.
 */
package app.analytics;

import app.actions.CrashlyticsListenerAdapter;

import flow.FlowUtils;

import java.util.ArrayList;

import subscription.AnalyticsSubscriber;

import crashlytics.BreadcrumbProvider;
import crashlytics.BreadcrumbRegistrationFailureLogger;

import deferred.DeferredProvider;

import connector.AnalyticsEventSource;

import logging.AnalyticsLogger;

public final class AnalyticsBridge {
    public volatile BreadcrumbProvider handler = new BreadcrumbRegistrationFailureLogger();
    public final ArrayList breadcrumbs = new ArrayList<>();
    public volatile AnalyticsLogger fallbackLogger = new FlowUtils();

    /**
     * The provider must also be an AnalyticsSubscriber, or the cast throws ClassCastException.
     */
    public AnalyticsBridge(DeferredProvider<AnalyticsEventSource> provider) {
        ((AnalyticsSubscriber) provider).subscribe(new CrashlyticsListenerAdapter(3, this));
    }
}
