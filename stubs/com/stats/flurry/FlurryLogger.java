package com.stats.flurry;

import com.tracking.state.SessionTracker;

import java.util.Map;

/**
 * Stand-in for Flurry's event logger (not part of this program): events go to the session
 * stand-in's list, with their parameters when given.
 */
public class FlurryLogger {
    public static void logEvent(String eventName) {
        SessionTracker.logEvent(eventName);
    }

    public static void logEvent(String eventName, Map<String, String> params) {
        SessionTracker.logEvent(eventName + params);
    }
}
