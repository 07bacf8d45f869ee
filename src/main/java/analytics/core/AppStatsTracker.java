/*
 * Routes lifecycle messages, each a Bundle carrying a bitmask under "a_bg_cad_key", to usage
 * trackers and to delayed report tasks. dispatchEvent tests every bit on its own and in a fixed
 * order, so one bundle can trigger several actions. The report methods each schedule work 300 ms
 * later through TaskHelper, read totals kept in StatsStore and stamp a fresh timestamp so that
 * calls within the next 5 seconds are skipped. activeCounts balances page start and end events
 * under lock, and app use time is reported once every counter is back to zero.
 */
package analytics.core;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Pair;

import app.stats.EventReporter;
import app.sdk.SdkInfo;
import app.stats3.LifecycleReporter;
import app.stats2.PrefsHelper;
import app.stats2.StatsStore;
import app.stats2.TaskHelper;
import analytics.tracker.ActivityTracker;
import analytics.tracker.AppUsageTracker;
import analytics.tracker.EventTracker;
import analytics.tracker.LifecycleTracker;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.alex.analytics.AnalyticsConstants;

import bolts.Continuation;
import bolts.Task;

public class AppStatsTracker {
    /**
     * Guards the check-then-act on activeCounts in dispatchEvent; ConcurrentHashMap alone would
     * not make containsKey followed by put or decrement atomic.
     */
    private final Object lock = new Object();
    private AnalyticsManager manager;
    /**
     * Per-page count of start events minus end events; entries are not removed here, so a finished
     * page stays in the map with a count of zero.
     */
    private Map<String, AtomicInteger> activeCounts = new ConcurrentHashMap<>();

    AppStatsTracker(AnalyticsManager manager) {
        this.manager = manager;
    }

    /**
     * Reports each page's duration after 300 ms when use-time tracking is enabled and at least
     * 5000 ms have passed since the stored first-use time, or whenever that stored time lies in
     * the future. Example: a stamp 3 s old skips the report, and a stamp 6 s old sends it.
     */
    private void reportAppUseTime() {
        TaskHelper.scheduleDelayed(
                300L, new Continuation<Void, Void>() {
                    @Override
                    public Void then(Task<Void> taskRunner) {
                        long startTimestamp = StatsStore.getFirstAppUseTime();

                        if ((AnalyticsManager.isEnabled(AnalyticsConstants.ENABLE_TRACK_APP_USE_TIME)
                                && (System.currentTimeMillis() - startTimestamp) >= 5000L)
                                || (System.currentTimeMillis() - startTimestamp) < 0L) {
                            // Re-stamps before reporting, so another call arriving within 5
                            // seconds finds a fresh timestamp and sends nothing.
                            StatsStore.recordFirstAppUse();

                            for (Map.Entry<String, Long> entry : StatsStore.getPageCountsSnapshot().entrySet()) {
                                Bundle bundle;

                                // The "app_visible" entry is the whole-app total and is sent under
                                // its own event id without a name; other keys are page names sent
                                // with name_s. Zero or negative durations are skipped in both
                                // branches.
                                if ("app_visible".equals(entry.getKey())) {
                                    if (entry.getValue() <= 0L) continue;
                                    bundle = new Bundle();
                                    bundle.putLong("duration_l", entry.getValue());
                                    EventReporter.getTracker().reportWithData(
                                            67293045, bundle
                                    );

                                } else {
                                    if (entry.getValue() <= 0L) continue;

                                    bundle = new Bundle();
                                    bundle.putString("name_s", entry.getKey());
                                    bundle.putLong("duration_l", entry.getValue());
                                    EventReporter.getTracker().reportWithData(
                                            67279221, bundle
                                    );
                                }
                            }
                        }
                        return null;
                    }
                }
        );
    }

    /**
     * Adds the passed duration to the session time in StatsStore and reports the sum, re-stamping
     * the first-session time so that 0x400 events in the next 5 seconds accumulate through the
     * dispatcher instead.
     */
    private void reportScreenOnTime(final long screenOnTime) {
        TaskHelper.scheduleDelayed(
                300L, new Continuation<Void, Void>() {
                    @Override
                    public Void then(Task<Void> taskRunner) {
                        if (AnalyticsManager.isEnabled(AnalyticsConstants.ENABLE_TRACK_SCREEN_ON_DURATION)) {
                            StatsStore.recordFirstSessionOfDay();
                            // Example: a stored session time of 1000 plus screenOnTime 2500
                            // reports screen_on_time_l = 3500.
                            long screenOnTimeTotal = StatsStore.getSessionTime() + screenOnTime;
                            Bundle params = new Bundle();
                            params.putLong("screen_on_time_l", screenOnTimeTotal);
                            EventReporter.getTracker().reportWithData(
                                    67289461,
                                    params
                            );
                        }
                        return null;
                    }
                }
        );
    }

    /**
     * Returns true for an empty map or when every counter is exactly 0; a negative counter counts
     * as non-zero. It is called while holding lock.
     */
    private synchronized boolean allCountsZero(Map<String, AtomicInteger> counts) {
        if (counts.isEmpty()) {
            return true;
        }

        for (String key : counts.keySet()) {
            if (counts.get(key).get() != 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * Same 5-second throttle as reportAppLiveTime's sibling for use time, but uses <= 0, so a
     * stamp equal to the current time also passes. Each per-key interval goes into the bundle
     * together with the live_time_l total.
     */
    private void reportAppLiveTime() {
        TaskHelper.scheduleDelayed(
                300L, new Continuation<Void, Void>() {
                    @Override
                    public Void then(Task<Void> taskRunner) {
                        long firstActivityTime = StatsStore.getFirstActivityTime();

                        if ((AnalyticsManager.isEnabled(AnalyticsConstants.ENABLE_TRACK_APP_LIVE_TIME)
                                && (System.currentTimeMillis() - firstActivityTime) >= 5000L)
                                || (System.currentTimeMillis() - firstActivityTime) <= 0L) {
                            // record timestamp
                            StatsStore.recordFirstActivity();

                            Bundle params = new Bundle();

                            Pair<Long, HashMap<String, Long>> pair = StatsStore.getActivityIntervalsReport();
                            // The timestamp is already refreshed here, so a null pair, zero total
                            // or empty map drops this round and also suppresses the next 5
                            // seconds.
                            if (pair == null) {
                                return null;
                            }

                            long total = pair.first;
                            HashMap<String, Long> dayEventMap = pair.second;
                            if (total == 0L || dayEventMap == null || dayEventMap.size() == 0) {
                                return null;
                            }

                            for (Map.Entry<String, Long> entry : dayEventMap.entrySet()) {
                                String key = entry.getKey();
                                long value = entry.getValue();
                                params.putLong(key + "", value);
                            }

                            params.putLong("live_time_l", total);
                            EventReporter.getTracker().reportWithData(67292789, params);
                        }

                        return null;
                    }
                }
        );
    }

    /**
     * Keeps two counters in shared preferences, an overall one under "" and one per process name
     * from "pro_s_n", and updates them even when reporting is off. If "pro_s_n" is absent, the
     * name becomes "", both counters read and write the same key, and they come out equal.
     */
    private void reportProcessStart(final Bundle bundle) {
        TaskHelper.scheduleDelayed(
                300L, new Continuation<Void, Void>() {
                    @Override
                    public Void then(Task<Void> taskRunner) {
                        SharedPreferences prefs = PrefsHelper.getPrefs();
                        SharedPreferences.Editor editor = prefs.edit();

                        int totalProcessCount = prefs.getInt("", 0) + 1;
                        editor.putInt("", totalProcessCount);

                        String processName = bundle.getString("pro_s_n", "");
                        int processStartCount = prefs.getInt(processName, 0) + 1;
                        editor.putInt(processName, processStartCount);

                        // apply writes asynchronously; the reported numbers were already computed
                        // from the reads above.
                        editor.apply();

                        // Both flags must be on for the process-start event to be sent.
                        if (AnalyticsManager.isEnabled(AnalyticsConstants.ENABLE_UPLOAD_INNER_EVENT)
                                && AnalyticsManager.isEnabled(AnalyticsConstants.ENABLE_PROCESS_START_INNER_DOT)) {
                            Bundle params = new Bundle();
                            params.putInt("all_process_count_l", totalProcessCount);
                            params.putInt("current_process_count_l", processStartCount);
                            params.putString("name_s", processName);
                            EventReporter.getTracker().build().reportWithData(
                                    67252085, params
                            );
                        }

                        return null;
                    }
                }
        );
    }

    /**
     * Each bit of mode is handled independently in the order below. Example: mode 0x6 (2 | 4)
     * first signals state 2 to the lifecycle tracker and then runs the process-start reports.
     */
    void dispatchEvent(Bundle bundle) {
        AppUsageTracker dispatcher = this.manager.getDispatcher();
        ActivityTracker secondaryDispatcher = this.manager.getSecondaryDispatcher();
        EventTracker eventTracker = this.manager.getHeartbeat();
        LifecycleTracker lifecycleTracker = this.manager.getSessionTracker();

        int mode = bundle.getInt("a_bg_cad_key", 0);

        if ((mode & 0x200) == 0x200) {
            dispatcher.flush();
        }

        if ((mode & 2) == 2) {
            lifecycleTracker.onStateChanged(2);
        }

        // The three reports are only scheduled, so the synchronous flush below runs before them,
        // roughly 300 ms earlier.
        if ((mode & 4) == 4) {
            this.reportProcessStart(bundle);
            this.reportAppUseTime();
            this.reportAppLiveTime();
            dispatcher.flush();
            LifecycleReporter.reportVersion(
                    SdkInfo.getAppContext(),
                    this.manager.getConfig(),
                    "process_start"
            );
        }

        if ((mode & 0x80) == 0x80) {
            this.reportAppUseTime();
            this.reportAppLiveTime();
        }

        // Page start: increments that page's counter, creating it at 1 on first sight.
        if (AnalyticsManager.isEnabled(AnalyticsConstants.ENABLE_TRACK_APP_USE_TIME) && (mode & 0x10) == 0x10) {
            // handle the start event of activity
            // save it to the activeCounts
            String pageName = bundle.getString("");
            synchronized (this.lock) {
                if (activeCounts.containsKey(pageName)) {
                    activeCounts.get(pageName).incrementAndGet();
                } else {
                    activeCounts.put(pageName, new AtomicInteger(1));
                }
            }
        }

        // Page end: decrements only known pages, then reports use time once all counters are zero.
        // Example: A starts, B starts, A ends gives {A:0, B:1}, so there is no report; when B
        // ends, it reports.
        if (AnalyticsManager.isEnabled(AnalyticsConstants.ENABLE_TRACK_APP_USE_TIME) && (mode & 8) == 8) {
            // handle the end event of activity
            // check the activeCounts to see whether to report app use record
            String pageName = bundle.getString("");
            synchronized (this.lock) {
                if (activeCounts.containsKey(pageName)) {
                    activeCounts.get(pageName).decrementAndGet();
                }
                if (allCountsZero(activeCounts)) {
                    reportAppUseTime();
                }
            }
        }

        if (AnalyticsManager.isEnabled(AnalyticsConstants.ENABLE_TRACK_APP_USE_TIME) && (mode & 0x20) == 0x20) {
            // make sure the value of each duration cannot more than 4 hours
            String pageName = bundle.getString("");
            long pageDuration = bundle.getLong("");
            // 14,400,000 ms is 4 hours; longer durations are dropped without any record.
            if (pageDuration <= 14400000L) {
                dispatcher.recordUseTime(pageName, pageDuration);
            }
        }

        if (AnalyticsManager.isEnabled(AnalyticsConstants.ENABLE_TRACK_APP_LIVE_TIME) && (mode & 0x100) == 0x100) {
            // make sure the value of each duration cannot more than 4 hours
            String activityName = bundle.getString("");
            long intervalStartTime = bundle.getLong("");
            long intervalEndTime = bundle.getLong("");
            // Only end minus start is bounded by 4 hours.
            if (intervalEndTime - intervalStartTime <= 14400000L) {
                dispatcher.recordLiveTime(activityName, intervalStartTime, intervalEndTime);
            }
        }

        if ((mode & 0x40) == 0x40) {
            dispatcher.reset();
        }

        // Screen-on durations over 86,400,000 ms (24 h) are dropped. Within 5 seconds of the
        // first-session stamp the duration is only accumulated in the dispatcher; otherwise a
        // report is scheduled, and that report re-stamps the time.
        if ((mode & 0x400) == 0x400) {
            long duration = bundle.getLong("");
            if (duration <= 86400000L) {
                long firstTimestamp = StatsStore.getFirstSessionOfDay();
                if (((System.currentTimeMillis() - firstTimestamp) < 5000L)
                        && (System.currentTimeMillis() - firstTimestamp) >= 0L) {
                    dispatcher.recordScreenOn(duration);
                } else {
                    this.reportScreenOnTime(duration);
                }
            }
        }

        if ((mode & 0x100000) == 0x100000) {
            LifecycleReporter.reportVersion(
                    SdkInfo.getAppContext(),
                    this.manager.getConfig(),
                    "app_background"
            );
        }

        if ((mode & 0x200000) == 0x200000) {
            LifecycleReporter.reportVersion(
                    SdkInfo.getAppContext(),
                    this.manager.getConfig(),
                    "app_foreground"
            );
        }

        // A back event fans out to all three trackers with the same label.
        if ((mode & 0x800) == 0x800) {
            dispatcher.recordBack("back");
            secondaryDispatcher.recordBack("back");
            eventTracker.recordBack("back");
        }
    }
}
