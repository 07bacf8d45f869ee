package app.device.poll;

import bolts.Continuation;
import bolts.Task;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;

import app.device.DeviceIdProvider;
import app.log.ActionLogger;
import app.sdk.SdkInfo;
import app.startup.task.AppInitTask;
import app.startup.task.ConfigFetchTask;

import org.teltabex.base.TeltabexHelper;
import org.teltabex.client.XrgConfig;
import org.teltabex.xrg.receiver.ReceiverRegistry;
import org.talmetec.adjust.AdjustBootstrap;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReferrerManager {

    private final Class<?>[] pollerClasses = new Class<?>[]{
            ShumengIdPoller.class,
            PhoneIdPoller.class,
    };
    private ReferrerTrigger receiver;
    private XrgConfig config;
    private boolean initialized;
    private List<PreferenceWatcher> pollers;
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    private final static ReferrerManager instance = new ReferrerManager();

    public static ReferrerManager getInstance() {
        return instance;
    }

    private ReferrerManager() {
        initialized = false;
    }

    public static void trackAction(final String action) {
        if (getInstance().receiver == null) {
            Task.delay(3000L)
                    .continueWith(new Continuation<Void, Object>() {
                        @Override
                        public Object then(Task<Void> task) {
                            sendAction(action);
                            return null;
                        }
                    });
        } else {
            sendAction(action);
        }
    }

    public static void broadcastAction(final String action, String data) {
        Intent intent = new Intent("");
        intent.setPackage(SdkInfo.getContext().getPackageName());
        intent.putExtra("extra_action_name", action);
        intent.putExtra("extra_action_data", data);
        LocalBroadcastManager.getInstance(SdkInfo.getContext()).sendBroadcast(intent);
    }

    private static void sendAction(final String action) {
        Context context = SdkInfo.getContext();
        ActionLogger.log(context, action);

        Intent intent = new Intent("main_activity_start_bn");
        intent.putExtra("extra_action_name", action);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    private void registerReceiver() {
        if (SdkInfo.isActivated()) {
            long activatedStamp = SdkInfo.getActivatedStamp();
            if (activatedStamp != 0 && SdkInfo.getCurrentStamp() != activatedStamp) {
                return;
            }
        }

        Context context = SdkInfo.getContext();

        receiver = new ReferrerTrigger();
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(""));

        broadcastAction("init_start_bn", "");

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("main_activity_start_bn");

        context.registerReceiver(receiver, intentFilter);
    }

    void enqueueEvent(String actionName, boolean actionSuccess) {
        executor.execute(new ConfigFetchTask(actionName, actionSuccess));
    }

    public void init(XrgConfig config) {
        synchronized (this) {
            if (initialized) {
                return;
            }
            this.config = config;
            initialized = true;
        }

        Task.call(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Context context = SdkInfo.getContext();
                new DeviceIdProvider(context).loadDeviceId();
                ReceiverRegistry.register(context);
                return true;
            }
        }, Task.BACKGROUND_EXECUTOR);

        if (SdkInfo.isMainProcess()) {
            executor.execute(new AppInitTask());
        }
        AdjustBootstrap.startTracking();
    }

    public XrgConfig getConfig() {
        return instance.config;
    }

    public void start() {
        registerReceiver();

        Task.delay(3000L)
                .continueWith(new Continuation<Void, Object>() {
                    @Override
                    public Object then(Task<Void> task) {
                        ChannelReceiver.register();

                        TeltabexHelper.setExecutor(executor);
                        TeltabexHelper.init(config);
                        initPollers();
                        return null;
                    }
                }, Task.BACKGROUND_EXECUTOR);
    }

    void initPollers() {
        if (pollers == null) {
            synchronized (this) {
                if (pollers == null) {
                    pollers = new ArrayList<>();
                    for (int i = 0; i < pollerClasses.length; ++i) {
                        Class<?> clazz = pollerClasses[i];
                        if (clazz.getName().equals(PhoneIdPoller.class.getName()) && !getConfig().allowUploadPhoneId()) {
                            continue;
                        }
                        try {
                            pollers.add((PreferenceWatcher) clazz.newInstance());
                        } catch (Exception ignore) {
                        }
                    }
                }
            }
        }

        synchronized (this) {
            for (PreferenceWatcher watcher : pollers) {
                watcher.refresh();
            }
        }
    }
}
