/*
 * Sets up the SDK's services once per process from a ContentProvider's onCreate, which Android
 * runs before Application.onCreate. initSdk guards setup with an AtomicBoolean. It starts crash
 * reporting and core services, computes appDebuggable, then wires cloud sync, activation,
 * analytics, device reporting, update notifications, session tracking, logging and Facebook in a
 * fixed order, because later steps read appDebuggable and flurryEnabled. A lifecycle callback
 * keeps the resumed activity in the static currentActivity and counts started activities, so
 * activation runs each time the app comes to the foreground. Push setup, driven by manifest
 * meta-data, runs last, and the data methods do nothing.
 */
package com.sylatec.library;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.device.BrowserLauncher;
import app.device.ByteUtil;
import app.download.DownloadManager;
import app.event.builder.EventBuilder;
import push.notify.ChannelSpec;
import app.sdk.SdkInfo;
import com.c.consent.PersonalAdConsent;
import com.d.state.SessionListener;
import com.tracking.state.SessionTracker;

import com.facebook.j;
import com.lachesis.common.AlexListener;
import com.lachesis.daemon.LachesisDaemon;
import com.miralor.NoxSdk;
import com.miralor.NoxUpdateConfig;
import com.wasp.sdk.push.DefaultPushHandler;
import com.wasp.sdk.push.PushConfiguration;
import com.wasp.sdk.push.PushNotifier;
import com.wasp.sdk.push.PushNotifyCallback;
import com.wasp.sdk.push.PushSdk;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.teltabex.client.XrgActivationListener;
import org.teltabex.client.XrgDefaultConfig;
import org.teltabex.client.XrgManager;
import org.alex.analytics.AnalyticsFactory;
import org.cloud.library.CloudManager;
import org.cloud.library.CloudSyncConfig;
import org.zalronor.crash.CrashBootstrap;
import org.zalronor.crash.CrashConfig;
import org.bridevo.coreservice.CoreServiceManager;
import org.machsystem.recommend.cloudv5.GameCenterCloudHelper;
import org.odin.OdinManager;

public class SylaTecInitProvider extends ContentProvider {

    /**
     * Stays false until initSdk reads FLAG_DEBUGGABLE. It then gates the activation toast, verbose
     * session logging, logging of the app key and the test tag.
     */
    public static boolean appDebuggable = false;

    /**
     * Becomes true only when FLURRY_API_KEY meta-data is non-empty. The first-start callback reads
     * it to decide whether to log MainActivityStart.
     */
    static boolean flurryEnabled = false;
    /**
     * Holds the last resumed activity. A pause clears it only if the paused activity is still the
     * current one, so a late pause of a different activity leaves the newer one in place.
     */
    static Activity currentActivity;

    /**
     * Registers the file and attribute sync endpoints with the cloud manager. initSdk calls this
     * before GameCenterCloudHelper.Init.
     */
    private static void initCloudSync() {
        CloudManager.instance.init(new CloudSyncConfig() {
            @Override
            public String getFileSyncUrl() {
                return BuildConfig.CLOUD_FILE_URL;
            }

            @Override
            public String getAttributeSyncUrl() {
                return BuildConfig.CLOUD_ATTRIBUTE_URL;
            }
        });
    }

    /**
     * Only the first compareAndSet from false to true runs setup, even with repeated or concurrent
     * calls. Every later call reaches only logTestStatus.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Registers ACB as the analytics config class, which supplies the server URLs. It also
     * installs a listener that fills each status bundle with the bundled component versions, then
     * adds pairs from the optional Unity-side collector.
     */
    private static void initAnalytics(Application app) {
        AnalyticsFactory.register(app, ACB.class);
        AnalyticsFactory.setCollectStatusListener(new AnalyticsFactory.CollectStatusListener() {
            @Override
            public void onCollectStatus(Bundle args) {
                args.putString("", BuildConfig.SDK_VERSION);
                args.putString(ByteUtil.decodeBytes(new byte[]{}), BuildConfig.ALEX_VERSION);
                args.putString(ByteUtil.decodeBytes(new byte[]{}), BuildConfig.ODIN_VERSION);
                args.putString(ByteUtil.decodeBytes(new byte[]{}), BuildConfig.REGISTER_VERSION);
                args.putString(ByteUtil.decodeBytes(new byte[]{}), BuildConfig.USER_TAG_VERSION);
                args.putString(ByteUtil.decodeBytes(new byte[]{}), BuildConfig.CRASH_GUARD_VERSION);
                args.putString(ByteUtil.decodeBytes(new byte[]{}), BuildConfig.EVERNOTE_JOB_VERSION);
                args.putString(ByteUtil.decodeBytes(new byte[]{}), BuildConfig.ZEUS_VERSION);
                args.putString(ByteUtil.decodeBytes(new byte[]{}), BuildConfig.PUUID_MANAGER_VERSION);
                args.putString(ByteUtil.decodeBytes(new byte[]{}), BuildConfig.SHUMENG_VERSION);
                args.putString(ByteUtil.decodeBytes(new byte[]{}), BuildConfig.CORE_SERVICE_PROVIDER_VERSION);
                args.putString(ByteUtil.decodeBytes(new byte[]{}), BuildConfig.CRASH_NATIVE_GUARD_VERSION);
                args.putString(ByteUtil.decodeBytes(new byte[]{}), BuildConfig.FANTASY_REPORTER_VERSION);
                args.putString(ByteUtil.decodeBytes(new byte[]{}), BuildConfig.FANTASY_CORE_VERSION);


                // Collector pairs are copied only when both key and value are non-empty. They are
                // put after the version entries, so a collector key equal to one of those keys
                // replaces its value.
                UnityStatusCollectorInterface statusCollector = SylaTecSDK.statusCollector;
                if (statusCollector != null) {
                    HashMap<String, String> data = new HashMap<String, String>();
                    statusCollector.onCollectStatus(data);
                    for (String key : data.keySet()) {
                        String value = data.get(key);
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            if (!key.endsWith("")) {
                                key += "";
                            }
                            args.putString(key, value);
                        }
                    }
                }
            }
        });
    }

    /**
     * The application context is used for every service, so the context passed in only needs to
     * belong to this app. A second call skips all of this setup.
     */
    private void initSdk(Context context) {
        Log.i("LumenSDK", "");
        if (initialized.compareAndSet(false, true)) {
            // Lifecycle callbacks and the screen-on receiver are registered on this Application,
            // so they live for the whole process.
            Application app = (Application) context.getApplicationContext();

            // Crash reporting starts right after SdkInfo, ahead of the other services.
            SdkInfo.init(context);
            initCrashReporting(app);


            CoreServiceManager.init(app);
            // The bit test is true only when FLAG_DEBUGGABLE is set in flags. It runs before
            // initActivation and initFlurry, which read the result.
            appDebuggable = (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) ==
                    ApplicationInfo.FLAG_DEBUGGABLE;


            initCloudSync();

            // init cloud gamecenter
            SdkInfo.setTagList(new String[]{"g_game_center"});
            // The game-center tag is set on SdkInfo just before the helper's Init, after cloud
            // sync is configured.
            GameCenterCloudHelper.INSTANCE.Init();

            // initActivation must run before the lifecycle callbacks are registered, because the
            // first onActivityStarted calls XrgManager.init with the config set here.
            initActivation();
            initAnalytics(app);
            initOdin(app);
            initNotifications(app);

            // initFlurry must run before the callbacks are registered, so flurryEnabled is settled
            // before any first start reads it.
            initFlurry(app);
            initLogging(app);
            initFacebook(app);

            // Logs two flags as digits. For example, "10" means a debuggable app with no Flurry
            // key.
            Log.i("LumenSDK", (appDebuggable ? "1" : "0") + (flurryEnabled ? "1" : "0"));

            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                // Counts activities between onStart and onStop. A move from 0 to 1 means the app
                // has come to the foreground.
                private int startedCount = 0;

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    // The pause clears the field only when the paused activity is the one stored,
                    // so the ordering of another activity's resume and this pause doesn't lose the
                    // newer reference.
                    if (activity == currentActivity) {
                        currentActivity = null;
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // On every resume, logs an error when the app key is empty. The key itself is
                    // logged only in debuggable apps.
                    currentActivity = activity;
                    // check init
                    String appKey = SdkInfo.getAppKey();
                    boolean hasAppKey = !TextUtils.isEmpty(appKey);
                    if (!hasAppKey) {
                        Log.e("LumenSDK", "App Key is Empty");
                    } else {
                        if (appDebuggable) {
                            Log.i("LumenSDK", appKey);
                        }
                    }

                    Log.i("LumenSDK", (SdkInfo.isTracking() ? "" : "") + (hasAppKey ? "" : ""));
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    // Trace: A starts (count 1, XrgManager.init runs), A stops (0), A starts again
                    // (1, init runs again). So activation is retried on each return to the
                    // foreground.
                    startedCount++;
                    if (startedCount == 1) {
                        Log.i("LumenSDK", "");
                        XrgManager.init();
                        if (flurryEnabled) {
                            SessionTracker.logEvent("MainActivityStart");
                        }
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    startedCount--;
                    // Clamping keeps an unmatched stop from leaving the count below zero. Without
                    // it, the next start would not reach 1 and would skip activation.
                    if (startedCount < 0) {
                        startedCount = 0;
                    }
                }
            });

            // The consent base URL is set before the consent call below.
            PersonalAdConsent.setBaseUrl(BuildConfig.GDPR_REPORT_HOST);

            // Outside Europe, when personalized ads are not enabled and SdkInfo.isTracking() is
            // false, consent is set to agreed. In Europe, or when it is already enabled, the
            // setting is left unchanged.
            if (!SylaTecSDK.isEurope() &&
                    !SylaTecSDK.isPersonalizedAdEnable() &&
                    !SdkInfo.isTracking()) {
                SylaTecSDK.setPersonalizedAdAgree(true);
            }

            // Push setup runs last and returns quietly when its meta-data is absent.
            initPush(app);
        }


        // Runs on every call, including calls after the guard has already been taken.
        logTestStatus();
    }

    /**
     * In debug or debuggable builds, a successful activation with an empty app key shows a toast.
     * The toast is posted to the main looper because the listener's thread is not shown. getAppId
     * reads SdkInfo on each call, so a key set after this point is still used.
     */
    private void initActivation() {
        if (BuildConfig.DEBUG || appDebuggable) {
            XrgManager.setReceiver(new XrgActivationListener() {
                @Override
                public void onActivateSuccess(boolean result) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(SdkInfo.getAppKey())) {
                                Toast.makeText(SdkInfo.getContext(), "Lumen need app key", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
        }
        XrgManager.setConfig(new XrgDefaultConfig() {
            @Override
            public String getAppId() {
                return SdkInfo.getAppKey();
            }

            @Override
            public String getActivateServerHost() {
                return "https://r.gamesdk.example";
            }

            @Override
            public String getActivateServerPath() {
                return "";
            }

            @Override
            public String getUserTagServerHost() {
                return "https://analytics-update.gamesdk.example";
            }

            @Override
            public String getUserTagServerPath() {
                return "";
            }
        });
    }

    /**
     * Returns without action when the package lookup fails, when there is no meta-data, or when
     * com.facebook.sdk.ApplicationId is empty. Otherwise it passes the app to j.a.
     */
    private void initFacebook(Application app) {
        ApplicationInfo ai = null;
        try {
            ai = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (ai == null) {
            return;
        }

        Bundle metaData = ai.metaData;
        if (metaData == null) {
            return;
        }
        String fbid = metaData.getString("com.facebook.sdk.ApplicationId");
        Log.i("LumenSDK", "FBID: " + fbid);
        if (TextUtils.isEmpty(fbid)) {
            return;
        }
        j.a(app);
    }

    /**
     * Debuggable apps get the "test" tag on every initSdk call.
     */
    private void logTestStatus() {
        if (appDebuggable)
            SdkInfo.setTag("test");
    }

    /**
     * Passes the app's icon resource id, or 0 when the ApplicationInfo is null. The downloader and
     * official URL are returned as null.
     */
    private void initNotifications(final Application application) {
        ApplicationInfo ai = application.getApplicationInfo();
        final int iconRes = ai != null ? ai.icon : 0;
        NoxSdk.initialize(application, new NoxUpdateConfig() {
            @Override
            protected DownloadManager createDownloader() {
                return null;
            }

            @Override
            public int getNotificationIconRes() {
                return iconRes;
            }

            @Override
            public String getOfficialUrl() {
                return null;
            }
        });
    }

    /**
     * All three meta-data entries, PUSH_APP_ID, PRODUCT_APP_ID and PUSH_TO_TYPE, are required. The
     * first one missing ends setup without an error. Values are read with get and toString, so an
     * integer entry such as 123 becomes "123".
     */
    private void initPush(final Application application) {
        ApplicationInfo ai = null;
        try {
            ai = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (ai == null) {
            return;
        }

        Bundle metaData = ai.metaData;
        if (metaData == null) {
            return;
        }
        Object value = metaData.get("PUSH_APP_ID");
        Log.i("LumenSDK", value + "");
        if (value == null) {
            return;
        }
        final String pushAppId = value.toString();
        value = metaData.get("PRODUCT_APP_ID");
        Log.i("LumenSDK", value + "");
        if (value == null) {
            return;
        }
        final String productAppId = value.toString();
        value = metaData.get("PUSH_TO_TYPE");
        Log.i("LumenSDK", value + "");
        if (value == null) {
            return;
        }
        String pushType = value.toString();
        // Any exception from building the push SDK is swallowed, and setPushType and the notify
        // callback are still installed.
        try {
            PushSdk.newBuilder(application)
                    .initConfiguration(new PushConfiguration() {
                        @Override
                        public String getAppId() {
                            return pushAppId;
                        }

                        @Override
                        public String getPid() {
                            return productAppId;
                        }
                    })
                    .build();
        } catch (Exception e) {

        }
        PushSdk.setPushType(pushType, new DefaultPushHandler());
        PushNotifier.setCallback(new PushNotifyCallback() {

            @Override
            public ChannelSpec getNotifyResources(int pushId) {
                ChannelSpec channelSpec = new ChannelSpec();
                Context context = SdkInfo.getContext();
                int res = context.getApplicationInfo().icon;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    res = context.getResources().getIdentifier("ic_alpha_logo", "drawable", context.getPackageName());
                    if (res == 0) {
                        res = R.drawable.push_small_icon;
                    }
                }
                channelSpec.notifyId = (res != 0 ? res : R.drawable.push_small_icon);
                // Android O and later need a notification channel. Its id is taken from
                // channelSpec.text, which is set just before.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    channelSpec.text = "";
                    NotificationChannel channel = new NotificationChannel(channelSpec.text,
                            "Game PUSH", NotificationManager.IMPORTANCE_DEFAULT);
                    channel.setDescription("Game Tips");
                    channelSpec.channel = channel;
                }
                return channelSpec;
            }

            @Override
            public void loadUrlByLiteBrowser(String pushId, String url) {
                BrowserLauncher.openUrl(application, url);
            }

            @Override
            public void openXapplink(String url) {
                Context context = SdkInfo.getContext();
                context.startActivity(
                        context.getPackageManager().getLaunchIntentForPackage(
                                context.getPackageName()));

                Bundle bundle = new Bundle();
                bundle.putString("from_source_s", "push-nofi");
                bundle.putString("text_s", url);
                AnalyticsFactory.forModule("push").reportWithData(0x4025875, bundle);
            }
        });


    }

    /**
     * Forwards each daemon log event to the "LumenSDK" analytics module through one EventBuilder
     * created with the listener. The listener is set before the daemon starts.
     */
    private void initLogging(final Application application) {
        LachesisDaemon.setListener(new AlexListener() {

            EventBuilder eventBuilder = AnalyticsFactory.forModule("LumenSDK");

            @Override
            public void log(int eventId, Bundle args) {
                eventBuilder.reportWithData(eventId, args);
            }
        });
        LachesisDaemon.start(application);
    }

    /**
     * Crash reports go to HERA_HOST.
     */
    private void initCrashReporting(Application application) {
        CrashBootstrap.start(application, new CrashConfig() {
            @Override
            protected String resolveServerHost() {
                return BuildConfig.HERA_HOST;
            }
        });
    }

    /**
     * Without a non-empty FLURRY_API_KEY, nothing is set up and flurryEnabled stays false. With a
     * key, the session timeout is 10 * 1000 = 10000 ms, and verbose logging is on only for
     * debuggable apps.
     */
    private void initFlurry(Application application) {
        ApplicationInfo ai = null;
        try {
            ai = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (ai == null || ai.metaData == null) {
            return;
        }

        String apiKey = ai.metaData.getString("FLURRY_API_KEY", null);
        Log.i("LumenSDK", apiKey + "");
        if (TextUtils.isEmpty(apiKey)) {
            return;
        }
        flurryEnabled = true;

        SessionTracker.Config config = new SessionTracker.Config();
        if (appDebuggable) {
            config.setLogEnabled(true).setLogLevel(Log.VERBOSE);
        } else {
            config.setLogEnabled(false);
        }
        config.setSessionTimeout(10 * 1000)
                .setListener(new SessionListener() {
                    @Override
                    public void onSessionStarted() {
                        SessionTracker.logEvent("onSessionStarted");
                    }
                })
                .startSession(application, apiKey);

        // Logs the action name of each screen-on broadcast as a session event.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Null intents and empty actions are skipped, so only named actions are logged.
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                SessionTracker.logEvent(action);
            }
        }, intentFilter);

        // The "init" event is logged after the session has started.
        SessionTracker.logEvent("init");
    }

    /**
     * OdinManager.init runs before OCB is registered as its callback class.
     */
    private void initOdin(Application app) {
        OdinManager.init(app);

        OdinManager.register(app, OCB.class);
    }

    /**
     * Runs on the main thread at process start. Returning true marks the provider as loaded.
     */
    @Override
    public boolean onCreate() {
        SdkInfo.init(getContext());
        initSdk(getContext());
        return true;
    }

    /**
     * The provider exposes no data: query and getType return null, insert returns null, and update
     * and delete report 0 rows.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
