package analytics.tracker;

import app.stats2.StatsStore;

/**
 * The main event queue, uploaded to the config's server url; it also keeps the app's use, live and
 * screen-on times.
 */
public final class AppUsageTracker extends EventQueue {

    private static final AppUsageTracker instance = new AppUsageTracker();

    private AppUsageTracker() {
        // Url type 0 sends to the server url. The queue name keeps these rows apart from
        // "ad_events" in the shared store.
        super("events", 0);
    }

    public static AppUsageTracker getInstance() {
        return instance;
    }

    /** Uploads the kept events now. */
    public void process(String reason) {
        onTrigger(reason);
    }

    public void recordUseTime(String page, long duration) {
        StatsStore.recordPageTime(page, duration);
    }

    public void recordLiveTime(String activity, long start, long end) {
        StatsStore.recordActivityInterval(activity, start, end);
    }

    public void recordScreenOn(long duration) {
        StatsStore.addSessionTime(duration);
    }

    /** Starts the use, live and screen-on times anew. */
    public void reset() {
        StatsStore.clearPageCounts();
        StatsStore.clearActivityIntervals();
        StatsStore.resetSessionTime();
        // The clear time is written after the three clears, so it marks the start of the new
        // counts.
        StatsStore.setLastSessionClearTime(System.currentTimeMillis());
    }

    public void recordBack(String reason) {
        onTrigger(reason);
    }
}
