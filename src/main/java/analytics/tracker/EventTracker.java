package analytics.tracker;

import app.stats2.PrefsHelper;

/**
 * The heartbeat: counts the app's wake-ups (init, screen, network, back) since the version
 * started.
 */
public final class EventTracker {

    private static final EventTracker instance = new EventTracker();

    private EventTracker() {
    }

    public static EventTracker getInstance() {
        return instance;
    }

    public void onTrigger(String reason) {
        // The count starts from 0 when nothing is stored. reason is not kept.
        PrefsHelper.putInt("_count_hb_t", PrefsHelper.getInt("_count_hb_t", 0) + 1);
    }

    public void recordBack(String reason) {
        onTrigger(reason);
    }
}
