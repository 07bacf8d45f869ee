package com.lachesis.daemon;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lachesis.common.AlexListener;
import com.lachesis.common.ServiceClassProvider;

/**
 * The logging daemon: keeps its services (named by the app's {@link ServiceClassProvider}) alive,
 * each start revived by the periodic job and the GCM service, and hands what they log to the
 * listener.
 */
public final class LachesisDaemon {
    /** The application meta-data that names the app's ServiceClassProvider class. */
    public static final String META_PROVIDER = "com.lachesis.service_class_provider";
    /** A daemon service started; args: "service_s" its class, "from_source_s" who started it. */
    public static final int EVENT_SERVICE_START = 1;
    /**
     * Scheduling again with the same id replaces the earlier job instead of adding a second one.
     */
    static final int JOB_ID = 0x1ac4;
    /**
     * 900000 ms, which is 15 minutes, the shortest period JobScheduler allows for periodic jobs.
     */
    static final long JOB_PERIOD = 15 * 60 * 1000L;

    private static AlexListener listener;
    private static ServiceClassProvider provider;

    private LachesisDaemon() {
    }

    public static void setListener(AlexListener alexListener) {
        listener = alexListener;
    }

    public static void start(Application app) {
        ServiceClassProvider services = provider(app);
        // An app whose manifest names no provider gets no daemon at all.
        if (services == null) {
            return;
        }
        // The daemon service starts first, then the GCM reviver, then the periodic job that
        // revives it later.
        revive(app, "start");
        app.startService(new Intent(app, services.getGcmServiceClass()));
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(new JobInfo.Builder(JOB_ID, new ComponentName(app, services.getJobServiceClass()))
                .setPeriodic(JOB_PERIOD).build());
    }

    /** The app's provider, made from the class its manifest names; null if it names none. */
    public static synchronized ServiceClassProvider provider(Context context) {
        // Once set, the provider is cached for the process; a failed lookup leaves it null, so the
        // next call tries again.
        if (provider == null) {
            try {
                Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA).metaData;
                String name = meta == null ? null : meta.getString(META_PROVIDER);
                if (name != null) {
                    // The class needs a public no-argument constructor and must implement
                    // ServiceClassProvider; otherwise the exception is swallowed and the result is
                    // null.
                    provider = (ServiceClassProvider) Class.forName(name).newInstance();
                }
            } catch (Exception ignored) {
            }
        }
        return provider;
    }

    /** Starts the daemon service (again), saying who asked. */
    public static void revive(Context context, String from) {
        ServiceClassProvider services = provider(context);
        if (services != null) {
            // PlutoService reads "from_source_s" back as the start's source.
            context.startService(new Intent(context, services.getPlutoServiceClass()).putExtra("from_source_s", from));
        }
    }

    /** A service of the daemon started: logs it to the listener. */
    public static void onServiceStart(Object service, String from) {
        // The Bundle is built even when no listener is set.
        Bundle args = new Bundle();
        args.putString("service_s", service.getClass().getName());
        args.putString("from_source_s", from);
        // Read once so that a setListener(null) between the check and the call can't make the call
        // fail.
        AlexListener current = listener;
        if (current != null) {
            current.log(EVENT_SERVICE_START, args);
        }
    }
}
