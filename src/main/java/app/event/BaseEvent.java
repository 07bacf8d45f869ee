/*
 * Holds one module's send settings and turns each event into an asynchronous call to
 * AnalyticsManager.trackEvent. dispatch checks readiness on the caller thread, snapshots the data
 * and the time, then queues the filter check and the send on ThreadPools.executor.
 */
package app.event;

import android.annotation.SuppressLint;
import android.os.Bundle;

import analytics.core.AnalyticsManager;
import analytics.core.ThreadPools;
import app.stats.AnalyticsBootstrap;
import app.sdk.SdkInfo;
import app.values.BundleValues;

@SuppressLint("LongLogTag")
public class BaseEvent {

    protected String moduleName;
    protected int sendMode;
    protected boolean realtime;
    protected boolean persistent;

    public BaseEvent(String moduleName, int sendMode, boolean realtime, boolean persistent) {
        this.moduleName = moduleName;
        this.sendMode = sendMode;
        this.realtime = realtime;
        this.persistent = persistent;
    }

    /**
     * Events are dropped, not queued, when there is no session state or AnalyticsBootstrap has no
     * config class. The clone keeps later edits to the caller's bundle out of the queued task, and
     * startTime records the call time rather than when the executor runs.
     */
    protected final void dispatch(final int eventId, Bundle data ,final int eventFlag) {
        if(SdkInfo.getSessionState() == null)
            return;
        if(AnalyticsBootstrap.isUninitialized())
            return;

        final Bundle copy = data != null? (Bundle) data.clone() : null;
        final long startTime = System.currentTimeMillis();

        ThreadPools.executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!BundleValues.accept(eventId, copy))
                    return;
                AnalyticsManager.getInstance().trackEvent(moduleName, eventId, copy, eventFlag, sendMode, startTime, realtime, persistent);
            }
        });
    }
}
