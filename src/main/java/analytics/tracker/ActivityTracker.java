package analytics.tracker;

/**
 * The event queue of the ad modules, uploaded to the config's advertisement url.
 */
public final class ActivityTracker extends EventQueue {

    private static final ActivityTracker instance = new ActivityTracker();

    private ActivityTracker() {
        // Url type 1 sends to the advertisement url, under its own queue name.
        super("ad_events", 1);
    }

    public static ActivityTracker getInstance() {
        return instance;
    }

    public void recordBack(String reason) {
        onTrigger(reason);
    }
}
