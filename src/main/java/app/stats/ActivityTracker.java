/*
 * Turns activity lifecycle transitions into analytics events. register installs a tracker and
 * stamps the static foreground start. Resume re-stamps that start; pause reports the elapsed
 * foreground time and clears it. Create and destroy track a live-time window that is shared by a
 * count of created activities. Start and stop keep a started counter that detects coming to the
 * foreground after more than 30 seconds away, and also leaving with no running activities. Each
 * activity is tagged with a start id so that its stop event carries a duration.
 */
package app.stats;

import bolts.Continuation;
import bolts.Task;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import analytics.core.AnalyticsManager;
import app.device.ProcessName;
import app.stats2.TaskHelper;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.alex.analytics.AnalyticsConstants;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Elapsed-realtime stamp for the open foreground span, with 0 meaning none is open. It is
     * static so register can set it before any instance callback runs.
     */
    private static AtomicLong appUseStart = new AtomicLong(0L);
    private static ConcurrentHashMap<String, Long> startTimes = new ConcurrentHashMap<>();
    /**
     * Wall-clock time of the last stop that left no running activities. It starts at 0, so the
     * first such stop is normally more than 60000 ms later and takes the close path.
     */
    private long lastStopTime;
    /**
     * Activities started but not yet stopped, as seen by this tracker.
     */
    private AtomicInteger startedCount = new AtomicInteger(0);
    /**
     * Start id for each started activity, removed again when that activity stops.
     */
    private HashMap<Activity, String> startIds = new HashMap<>(20);
    /**
     * Wall-clock start of the current live-time window, or 0 when no window is open.
     */
    private AtomicLong liveStartTime = new AtomicLong(0L);
    private AtomicInteger liveActivityCount = new AtomicInteger(0);

    /**
     * The stamp lets a pause that arrives before any resume measure from registration instead of
     * hitting the zero fallback.
     */
    static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new ActivityTracker());
        appUseStart.set(SystemClock.elapsedRealtime());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (AnalyticsManager.isEnabled(AnalyticsConstants.ENABLE_TRACK_APP_LIVE_TIME)) {
            // Only the first creation opens the window; later creations keep the earlier start.
            if (this.liveStartTime.get() == 0L) {
                this.liveStartTime.set(System.currentTimeMillis());
            }

            this.liveActivityCount.incrementAndGet();
        }

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // A started count of 0 means the app is coming to the foreground.
        if (this.startedCount.get() == 0) {
            long sinceLast = System.currentTimeMillis() - AnalyticsManager.getLastActivityTime();
            // A gap over 30000 ms, or a negative gap from a clock moved back, counts as a new
            // session. For example, a gap of 45 s fires the events below, and a gap of 10 s fires
            // neither.
            if (sinceLast > 30000L || sinceLast < 0L) {
                Bundle bundle;
                // Skipped on the first launch; the flag is cleared below, so later sessions send
                // it.
                if (!AnalyticsManager.isFirstLaunch()) {
                    bundle = new Bundle();
                    bundle.putString("type_s", "activity");
                    bundle.putString("category_s", "exception");
                    EventReporter.getTracker().reportWithData(84034933, bundle);
                }

                bundle = new Bundle();
                bundle.putString("name_s", activity.getClass().getSimpleName());
                bundle.putString("type_s", "activity");
                EventReporter.getTracker().reportWithData(84034677, bundle);
                AnalyticsManager.setFirstLaunch(false);
            }

            // Sent on every rise from zero started activities, whatever the gap.
            AnalyticsBootstrap.sendCadStatus(2097152);
        }

        // The counter is incremented first, so the reported count includes this activity.
        this.reportStartedCount(this.startedCount.incrementAndGet());
        // The millisecond time as text becomes the start id; it is set as a label now and passed
        // as the duration on stop.
        String startId = System.currentTimeMillis() + "";
        this.startIds.put(activity, startId);
        EventReporter.getTracker().build().setLabel(startId);
    }

    @Override
    public synchronized void onActivityPaused(Activity activity) {
        if (AnalyticsManager.isEnabled(AnalyticsConstants.ENABLE_TRACK_APP_USE_TIME)) {
            final String processName = ProcessName.getProcessName();
            // With an empty process name nothing is reported and the stamp is left as it was.
            if (!TextUtils.isEmpty(processName)) {
                Bundle bundle = new Bundle();
                bundle.putInt("a_bg_cad_key", 32);
                bundle.putString("", processName);
                long useStart = appUseStart.get();
                // A zero stamp means no resume was recorded. It falls back to now, so the reported
                // duration is 0, and error code 12 is sent.
                if (useStart == 0L) {
                    useStart = SystemClock.elapsedRealtime();
                    appUseStart.set(useStart);
                    EventReporter.reportErrorCode(12);
                }

                long now = SystemClock.elapsedRealtime();
                // For example, resumed at 10000 ms elapsed and paused at 25000 ms gives 15000.
                bundle.putLong("", now - useStart);
                AnalyticsManager.reportBundle(bundle);
                // Cleared so that a second pause without a resume takes the zero-stamp branch.
                appUseStart.set(0L);
                // A follow-up bundle for the same process is sent 1200 ms later through
                // TaskHelper.
                TaskHelper.scheduleDelayed(1200L, new Continuation<Void, Void>() {
                    @Override
                    public Void then(Task<Void> taskRunner) {
                        Bundle bundle2 = new Bundle();
                        bundle2.putInt("a_bg_cad_key", 8);
                        bundle2.putString("", processName);
                        AnalyticsManager.reportBundle(bundle2);
                        return null;
                    }
                });
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (AnalyticsManager.isEnabled(AnalyticsConstants.ENABLE_TRACK_APP_LIVE_TIME)) {
            String processName = ProcessName.getProcessName();
            long now = System.currentTimeMillis();
            long liveStart = this.liveStartTime.get();
            // With no open window, liveStart is read after now, so the difference is at most 0 and
            // nothing is reported.
            if (liveStart == 0L) {
                liveStart = System.currentTimeMillis();
            }

            // Only positive windows are reported; the live count is decremented only inside this
            // branch.
            if (now - liveStart > 0L) {
                Bundle bundle = new Bundle();
                bundle.putInt("a_bg_cad_key", 256);
                bundle.putString("", processName);
                bundle.putLong("", liveStart);
                bundle.putLong("", now);
                AnalyticsManager.reportBundle(bundle);
                // The last live activity closes the window; otherwise a new window starts at now.
                // For example, created at 1000 and destroyed at 5000 with 2 live reports
                // 1000..5000, leaves a count of 1 and sets the start to 5000.
                if (this.liveActivityCount.decrementAndGet() == 0) {
                    this.liveStartTime.set(0L);
                } else {
                    this.liveStartTime.set(now);
                }
            }
        }

    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        if (AnalyticsManager.isEnabled(AnalyticsConstants.ENABLE_TRACK_APP_USE_TIME)) {
            // Re-stamped even when the process name is empty; the bundle is only sent when a name
            // is present.
            appUseStart.set(SystemClock.elapsedRealtime());
            Bundle bundle = new Bundle();
            bundle.putInt("a_bg_cad_key", 16);
            String processName = ProcessName.getProcessName();
            if (!TextUtils.isEmpty(processName)) {
                bundle.putString("", processName);
                AnalyticsManager.reportBundle(bundle);
            }
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Decrement before reporting, so the count excludes this activity. The running total
        // returned by AnalyticsManager decides the branch.
        int started = this.startedCount.decrementAndGet();
        String startId = this.startIds.remove(activity);
        int running = AnalyticsManager.reportActivityCount(android.os.Process.myPid(), started);
        // No running activities means the app is leaving the foreground. A stop within 60000 ms of
        // the previous one goes to the stop path, otherwise to the close path. For example, a last
        // stop at 100000 and now at 130000 gives 30000, which takes the stop path.
        if (running == 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("a_bg_cad_key", 512);
            AnalyticsManager.reportBundle(bundle);
            long now = System.currentTimeMillis();
            long sinceLastStop = now - this.lastStopTime;
            if (sinceLastStop >= 0L && sinceLastStop <= 60000L) {
                this.reportActivityStop(activity, startId);
            } else {
                this.reportActivityClose(activity, startId);
            }

            AnalyticsBootstrap.sendCadStatus(2048);
            // Updated only on this branch, so the 60-second window is measured between successive
            // background transitions.
            this.lastStopTime = now;
        } else {
            this.reportActivityStop(activity, startId);
        }
    }

    private int reportStartedCount(int count) {
        return AnalyticsManager.reportActivityCount(android.os.Process.myPid(), count);
    }

    /**
     * Sends the same per-activity event as a stop, plus an extra status.
     */
    private void reportActivityClose(Activity activity, String startId) {
        this.reportActivity(activity, startId);
        AnalyticsBootstrap.sendCadStatus(1048642);
    }

    private void reportActivityStop(Activity activity, String startId) {
        this.reportActivity(activity, startId);
    }

    /**
     * startId is the value removed from startIds, or null when no start was recorded for the
     * activity.
     */
    private void reportActivity(Activity activity, String startId) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", activity.getClass().getSimpleName());
        EventReporter.getTracker().build().setDuration(startId).reportWithData(84040821, bundle);
    }
}
