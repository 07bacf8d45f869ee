package org.alex.analytics;

import app.stats2.PrefsHelper;

/**
 * Stores the settings the server sends and applies them at once.
 */
public final class AnalyticsSettings {

    private AnalyticsSettings() {
    }

    static String key(AnalyticsConstants constant) {
        // Also the key initialize reads back, so the two must stay in step.
        return "a_s_" + constant.name();
    }

    public static void set(AnalyticsConstants constant, int value) {
        // Applied in memory first, then persisted for the next initialize.
        constant.set(value);
        PrefsHelper.putLong(key(constant), value);
    }

    public static void set(AnalyticsConstants constant, boolean value) {
        set(constant, value ? 1 : 0);
    }
}
