/*
 * Starts the analytics core once per process. init installs hooks that route ContextHooks messages
 * and events into AnalyticsFactory, checks that the config class can be instantiated, then calls
 * tryInit. If that first attempt fails, it retries once after 2000 ms on ThreadPools.executor.
 * tryInit registers the HTTP metrics listener and moves queued status collectors into
 * AnalyticsManager; on success it also reports process info and registers ActivityTracker.
 * isUninitialized, read by BaseEvent.dispatch, turns false as soon as init stores the class,
 * before tryInit has finished.
 */
package app.stats;

import bolts.Continuation;
import bolts.Task;

import android.app.Application;
import android.os.Bundle;

import analytics.core.AnalyticsManager;
import analytics.core.ThreadPools;
import app.hooks.ContextHooks;
import app.device.ProcessName;

import java.util.ArrayList;
import java.util.List;

import org.alex.analytics.AnalyticsConfig;
import org.alex.analytics.AnalyticsFactory;
import org.garrobex.HttpClient;
import org.garrobex.Metrics;
import org.garrobex.MetricsCallback;

public class AnalyticsBootstrap {

    private static boolean initialized;
    private static Class<? extends AnalyticsConfig> analyticsClass;
    private static List<AnalyticsFactory.StatusCollector> pendingCollectors = new ArrayList<AnalyticsFactory.StatusCollector>();
    /**
     * Forwards each request's metrics to EventReporter.reportRequest; the string concatenation
     * turns a null error into "null".
     */
    private static final MetricsCallback metricsListener = new MetricsCallback() {
        @Override
        public void onMetrics(Metrics metrics) {
            EventReporter.reportRequest(metrics.getSdkName(), metrics.getBaseUrl(), metrics.getTotalSize(), metrics.getResponseSize(), metrics.getRequestId(), metrics.getResultCode(), metrics.getSendElapsed(), metrics.getFirstByteTime(), metrics.getReadTime(), metrics.getParseTime(), metrics.getAssembleTime(), metrics.getTotalElapsed(), metrics.getNetworkType(), metrics.getDnsTime(), "" + metrics.getError());
        }
    };

    /**
     * Reports a bare status value under a_bg_cad_key. sendProfileInfo uses the same key with a
     * fixed 4 and adds the process name.
     */
    static void sendCadStatus(final int status) {
        Bundle bundle = new Bundle();
        bundle.putInt("a_bg_cad_key", status);
        AnalyticsManager.reportBundle(bundle);
    }

    public static void init(final Application application, final Class<? extends AnalyticsConfig> clazz) {
        // The lock and flag let only the first call do the setup. A failing instantiation check
        // throws before the flag is set, so a later call can try again. A null clazz skips the
        // check.
        synchronized (AnalyticsBootstrap.class) {
            if (initialized)
                return;
            ContextHooks.setHooks(new ContextHooks.Hook() {
                @Override
                public void onMessage(String msg) {
                    AnalyticsFactory.getInstance().trace(msg);
                }

                @Override
                public void onEvent(String moduleName, int errorCode, Bundle data) {
                    AnalyticsFactory.forModule(moduleName).reportWithData(errorCode, data);
                }
            });
            if (clazz != null)
                try {
                    // Needs a public no-argument constructor, and a nested class must be static,
                    // which is what the exception text reports.
                    Class.forName(clazz.getName()).newInstance();
                } catch (Exception e) {
                    throw new RuntimeException("Must be a public static class。");
                }
            initialized = true;
        }
        analyticsClass = clazz;
        // Only one retry is scheduled; if both attempts fail, nothing here tries again.
        if (!tryInit(application, clazz)) {
            Task.delay(2000).continueWith(new Continuation<Void, Void>() {
                @Override
                public Void then(Task<Void> task) {
                    tryInit(application, clazz);
                    return null;
                }
            }, ThreadPools.executor);
        }

    }

    public static boolean isUninitialized() {
        return analyticsClass == null;
    }

    private static void sendProfileInfo() {
        Bundle bundle = new Bundle();
        bundle.putInt("a_bg_cad_key", 4);
        bundle.putString("pro_s_n", ProcessName.getProcessName());
        AnalyticsManager.reportBundle(bundle);
    }

    private static boolean tryInit(Application application, Class<? extends AnalyticsConfig> clazz) {
        // Each attempt adds the same listener, which HttpClient keeps once, so a retry does not
        // report every request twice.
        HttpClient.addListener(metricsListener);
        // Collectors are added before init runs. Clearing the list after handing them over keeps a
        // retry from adding them a second time.
        for (AnalyticsFactory.StatusCollector collector : pendingCollectors) {
            AnalyticsManager.addStatusCollector(collector);
        }
        pendingCollectors.clear();

        boolean success = false;

        try {
            // Any exception from init or sendProfileInfo leaves success false, so init's delayed
            // retry path runs.
            AnalyticsManager.init(clazz.getName());
            sendProfileInfo();
            success = true;
        } catch (Exception ignored) {
        }
        if (success) {
            ActivityTracker.register(application);
        }
        return success;
    }

}
