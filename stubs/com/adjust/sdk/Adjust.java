/*
 * Stand-in for the Adjust SDK (com.adjust.sdk), not part of this program: called members only.
 * onCreate starts tracking with a valid config (an app token and the environment "sandbox" or
 * "production"; otherwise, as the SDK does, it logs an error and stays off); a(key, value) adds a
 * session callback parameter; events and resume/pause are kept while tracking is on and logged
 * through the SDK logger (tag "Adjust"). Nothing is sent anywhere.
 */
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Adjust {
    private static AdjustConfig config;
    private static boolean resumed;
    private static final Map<String, String> sessionParameters = new LinkedHashMap<>();
    private static final List<String> events = new ArrayList<>();

    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        if (config != null) {
            ag.a().f("Adjust already initialized");
        } else if (adjustConfig == null || !adjustConfig.isValid()) {
            ag.a().f("AdjustConfig not initialized correctly");
        } else {
            config = adjustConfig;
            ag.a().d("Started with token %s in %s, session parameters %s", config.appToken, config.environment, sessionParameters);
        }
    }

    public static synchronized void a(String key, String value) {
        sessionParameters.put(key, value);
    }

    public static synchronized void trackEvent(AdjustEvent event) {
        if (config == null) {
            ag.a().f("Event %s not tracked: Adjust not initialized", event.eventToken);
            return;
        }
        events.add(event.eventToken);
        ag.a().d("Event %s tracked (%d)", event.eventToken, events.size());
    }

    public static synchronized void onResume() {
        if (config != null && !resumed) {
            resumed = true;
            ag.a().d("Session resumed");
        }
    }

    public static synchronized void onPause() {
        if (config != null && resumed) {
            resumed = false;
            ag.a().d("Session paused");
        }
    }
}
