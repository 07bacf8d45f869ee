package org.alex.analytics;

import app.stats2.PrefsHelper;

/**
 * Switches and limits of the analytics SDK. Each has a default; the server may change it in its
 * upload reply (see {@link AnalyticsSettings}), and {@link #initialize()} loads the stored values.
 */
public enum AnalyticsConstants {
    ENABLE_ALEX(1),
    ENABLE_UPLOAD_HEARTBEAT_EVENT_SUPPORT_TIME_TICKS(0),
    ENABLE_UPLOAD_INNER_EVENT(1),
    ENABLE_SCREEN_ON_OR_OFF_INNER_DOT(0),
    ENABLE_SCREEN_ON_OR_OFF_COUNT_DOT(0),
    ENABLE_TRACK_SCREEN_ON_DURATION(1),
    ENABLE_TRACK_APP_USE_TIME(1),
    ENABLE_TRACK_APP_LIVE_TIME(1),
    ENABLE_PROCESS_START_INNER_DOT(1),
    ENABLE_DEBUG_LOGGER(0),
    ENABLE_UPLOAD_EXTENDED_BASIC_PARAMETERS(0),
    /** Events kept before they are uploaded. */
    MAX_EVENT_COUNT_FOR_UPLOAD(30),
    APPROACH_NEXT_DAY_UPLOAD_STRATEGY_PERCENT(80),
    /** How long after its first install an app counts as just installed. */
    MAX_INTERVAL_MILLISECOND_FOR_JUST_INSTALL(24L * 60 * 60 * 1000);

    /**
     * Kept so initialize can fall back to it when nothing is stored.
     */
    private final long defaultValue;
    /**
     * Volatile because a server reply may change it on one thread while others read it.
     */
    private volatile long value;

    AnalyticsConstants(long defaultValue) {
        this.defaultValue = defaultValue;
        this.value = defaultValue;
    }

    /**
     * Loads the values the server set earlier.
     */
    public static void initialize() {
        for (AnalyticsConstants constant : values()) {
            // Keys come from the constant names, e.g. "a_s_ENABLE_ALEX", so renaming a constant
            // drops its stored value.
            constant.value = PrefsHelper.getLong(AnalyticsSettings.key(constant), constant.defaultValue);
        }
    }

    void set(long value) {
        this.value = value;
    }

    public boolean isEnabled() {
        // Any non-zero value counts as on, not only 1.
        return value != 0;
    }

    public boolean getBooleanValue() {
        return value != 0;
    }

    public long getDuration() {
        return value;
    }

    public long getValue() {
        return value;
    }
}
