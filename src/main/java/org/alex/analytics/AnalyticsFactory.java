package org.alex.analytics;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import analytics.core.AnalyticsManager;
import app.event.builder.EventBuilder;
import app.stats.AnalyticsBootstrap;
import app.stats.EventReporter;

/**
 * The analytics SDK's public entry: the app registers its {@link AnalyticsConfig} once at start,
 * then reports events through the builders this hands out.
 */
public final class AnalyticsFactory {

    /**
     * How a module's events are sent: AUTO with the SDK's upload policy, EXPLICIT_ONLY only when an
     * upload is asked for.
     */
    public enum Mode {
        AUTO,
        EXPLICIT_ONLY
    }

    /**
     * Adds values to the status upload.
     */
    public interface StatusCollector {
        void collectStatus(Bundle status);
    }

    /**
     * Adds values to the status upload; the app-facing name of {@link StatusCollector}.
     */
    public interface CollectStatusListener {
        void onCollectStatus(Bundle status);
    }

    /**
     * Created eagerly, one per process; the constructor is private.
     */
    private static final AnalyticsFactory instance = new AnalyticsFactory();

    private AnalyticsFactory() {
    }

    public static AnalyticsFactory getInstance() {
        return instance;
    }

    /**
     * Starts the analytics SDK with the app's config class; later calls do nothing.
     */
    public static void register(Application application, Class<? extends AnalyticsConfig> configClass) {
        // The bootstrap receives the config class, not an instance.
        AnalyticsBootstrap.init(application, configClass);
    }

    public static void setCollectStatusListener(final CollectStatusListener listener) {
        // A null listener is ignored rather than registered.
        if (listener == null) {
            return;
        }
        // Wrapped so the app's listener is called as the SDK's StatusCollector, with the same
        // Bundle.
        AnalyticsManager.addStatusCollector(new StatusCollector() {
            @Override
            public void collectStatus(Bundle status) {
                listener.onCollectStatus(status);
            }
        });
    }

    /**
     * forModule, createEventBuilder and getLogger all call EventBuilder.forModule with the module
     * name.
     */
    public static EventBuilder forModule(String moduleName) {
        return EventBuilder.forModule(moduleName);
    }

    public static EventBuilder createEventBuilder(String moduleName) {
        return EventBuilder.forModule(moduleName);
    }

    public static EventBuilder getLogger(String moduleName) {
        return EventBuilder.forModule(moduleName);
    }

    /**
     * Reports one of the SDK's own events.
     */
    public void report(int eventId, Bundle data) {
        // Goes through the SDK's own tracker, the same one the crash handler's events use.
        EventReporter.getTracker().reportWithData(eventId, data);
    }

    /**
     * Logs a message of the SDK's own parts.
     */
    public void trace(String message) {
        // Logged at debug level under the tag "AnalyticsFactory".
        Log.d("AnalyticsFactory", message);
    }
}
