/*
 * Reports events that can carry a measured duration. setLabel marks a start time under a label,
 * and setDuration reads the elapsed time for that label. Every later report then adds that value
 * to the event's bundle.
 */
package app.event.builder;

import android.os.Bundle;

import app.stats2.ActionThrottle;

import org.alex.analytics.AnalyticsFactory;

public final class TimedEventBuilder extends AbstractEventBuilder {

    /**
     * Nothing in this class changes it, so every dispatch passes 0.
     */
    private int eventFlag = 0;
    private long durationMs = -1;

    public TimedEventBuilder(String moduleName, int sendMode, boolean realtime, boolean persistent) {
        super(moduleName, sendMode, realtime, persistent);
    }

    /**
     * Always returns a non-null bundle, so even a plain report sends data. The key is put into the
     * caller's own bundle before dispatch clones it.
     */
    private Bundle withDuration(Bundle data) {
        if (data == null)
            data = new Bundle();
        if (durationMs >= 0)
            data.putLong("duration_l", durationMs);
        return data;
    }

    public TimedEventBuilder setExplicitOnly() {
        if (sendMode == AnalyticsFactory.Mode.AUTO.ordinal())
            sendMode = AnalyticsFactory.Mode.EXPLICIT_ONLY.ordinal();
        return this;
    }

    public TimedEventBuilder report(int eventId) {
        return reportWithData(eventId, null);
    }

    public TimedEventBuilder reportWithData(int eventId, Bundle bundle) {
        dispatch(eventId, withDuration(bundle), eventFlag);
        return this;
    }

    public TimedEventBuilder setLabel(String label) {
        ActionThrottle.recordTime(label);
        return this;
    }

    /**
     * Example: if elapsedSince returns 250, every following report carries duration_l=250. A
     * negative result keeps the earlier value, or -1, which adds no key.
     */
    public TimedEventBuilder setDuration(String label) {
        long elapsed = ActionThrottle.elapsedSince(label);
        if (elapsed >= 0)
            durationMs = elapsed;
        return this;
    }
}
