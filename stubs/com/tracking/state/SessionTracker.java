package com.tracking.state;

import android.content.Context;

import com.d.state.SessionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Flurry session SDK (not part of this program): a session starts with an API
 * key and tells its listener; logged events are kept in order.
 */
public class SessionTracker {
    public static final List<String> events = new ArrayList<>();
    public static volatile String apiKey;

    public static void logEvent(String event) {
        synchronized (events) {
            events.add(event);
        }
    }

    public static class Config {
        boolean logEnabled;
        int logLevel;
        long sessionTimeout;
        SessionListener listener;

        public Config setLogEnabled(boolean enabled) {
            logEnabled = enabled;
            return this;
        }

        public Config setLogLevel(int level) {
            logLevel = level;
            return this;
        }

        public Config setSessionTimeout(long millis) {
            sessionTimeout = millis;
            return this;
        }

        public Config setListener(SessionListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Context, log settings and timeout go unused and the listener fires at once, unlike
         * Flurry, which applies them.
         */
        public void startSession(Context context, String key) {
            apiKey = key;
            if (listener != null) {
                listener.onSessionStarted();
            }
        }
    }
}
