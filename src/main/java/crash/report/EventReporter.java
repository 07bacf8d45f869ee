package crash.report;

import android.os.Bundle;

/** The crash handler's events, sent through the SDK's own event tracker (app.stats.EventReporter). */
final class EventReporter {

    static void report(int eventId, Bundle data) {
        // Forwards unchanged: the id and bundle go to the SDK's shared tracker.
        app.stats.EventReporter.getTracker().reportWithData(eventId, data);
    }
}
