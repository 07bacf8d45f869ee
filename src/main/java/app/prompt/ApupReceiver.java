/*
 * Routes three app-private broadcasts into update handling for the host package. register builds
 * the intent filter and registers a new receiver. onReceive drops anything outside the three
 * actions, takes a file lock under the files directory, calls handleIntent and then deletes the
 * lock file. For the APUP action aimed at this package, handleIntent loads the stored update item,
 * preloads its images unless flag 512 is set, and on an auto request starts the notifiers. The
 * main-activity start action retries pending notifiers and restarts downloads, and preloadImages
 * reports each image load result as a stats event.
 */
package app.prompt;

import bolts.Continuation;
import bolts.Task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import app.download.DefaultDownloadManager;
import app.install.FileLockHolder;
import app.install.StatsBundleFactory;
import app.install.StatsReporter;
import app.market.AppInfo;
import app.market.AppInfoLoader;
import app.notify.ActivityAwareNotifier;
import app.notify.Callbacks;
import app.notify.ImageNotifier;
import app.notify.UpdateManager;
import app.sdk.SdkInfo;

import com.miralor.ImageLoader;
import com.miralor.NoxUpdateConfig;
import com.miralor.Reporter;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Registered only at runtime; the private constructor means register is the only place instances
 * are made.
 */
public class ApupReceiver extends BroadcastReceiver {
    /**
     * Created lazily in onReceive and bound to the main looper.
     */
    private Handler mainHandler;

    private ApupReceiver() {
    }

    /**
     * Each call registers one more receiver instance, so the same context should call this once.
     */
    public static void register(Context context) {
        if (SdkInfo.isTracking()) {
            new File(context.getFilesDir(), "").delete();
        }

        IntentFilter intentFilter = new IntentFilter("org.neptune.act.APUP");
        intentFilter.addAction("org.neptune.act.mainactivity.start");
        intentFilter.addAction("com.miralor.action.download.success");
        // Context.RECEIVER_NOT_EXPORTED exists from API 33, so the three-argument overload is used
        // only there; it limits delivery to broadcasts from this app. Older versions fall back to
        // the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(new ApupReceiver(), intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(new ApupReceiver(), intentFilter);
        }
    }

    /**
     * Runs synchronously on the receiver's thread while onReceive holds the lock. The Bolts task
     * started below may still be running after onReceive deletes the lock file.
     */
    private void handleIntent(Context context, final Intent intent) {
        final UpdateManager updateManager = UpdateManager.getInstance();
        NoxUpdateConfig config = updateManager.getConfig();
        String pkg;

        final boolean isTracking = SdkInfo.isTracking();
        final String packageName = context.getPackageName();

        if ("org.neptune.act.APUP".equals(intent.getAction())) {

            pkg = intent.getStringExtra("pkg");
            // A missing pkg extra gives null, which fails this equals check too, so only
            // broadcasts naming this exact package continue.
            if (!packageName.equals(pkg)) {
                return;
            }

            // Needs both tracking on and a configured reporter. The app info is loaded and the
            // empty callback's check runs off the main thread; receipt is then reported on the UI
            // thread. continueWith runs even when the background call throws, so receipt is
            // reported either way.
            if (isTracking) {
                final Reporter noxReporter = config.getNoxReporter();
                if (noxReporter != null) {

                    Task.callInBackground(new Callable<Void>() {
                        @Override
                        public Void call() {
                            Pair<AppInfo, ?> pair = AppInfoLoader.loadAppInfo(context, packageName);
                            AppInfo appInfo = pair.first;

                            Callbacks.EmptyCallback emptyCallback = new Callbacks.EmptyCallback(context);
                            emptyCallback.startCheck(appInfo);
                            return null;
                        }
                    }).continueWith(new Continuation<Void, Void>() {
                        @Override
                        public Void then(Task<Void> task) {
                            noxReporter.reportApupReceived();
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
                }
            }

            // pkg equals packageName at this point. Nothing further happens unless an item exists
            // and reports itself updatable.
            final AppInfo appInfo = updateManager.loadItem(context, pkg);
            final boolean hasApupItem = appInfo != null && appInfo.isUpdatable();
            if (hasApupItem) {
                // 没预加载过图片
                if (!appInfo.hasFlag512()) {
                    preloadImages(context, appInfo);
                }
                // Only a REQUEST_TYPE of auto starts notifiers; any other value, or a missing
                // extra, stops after the image preload.
                String source = intent.getStringExtra("REQUEST_TYPE");
                if ("auto".equals(source)) {

                    boolean isDefault = appInfo.isDefault();
                    boolean autoInstall = appInfo.hasFlag256();
                    // The activity-aware notifier runs only for default items or items with flag
                    // 256. The image notifier below runs for every auto request, so such items go
                    // through both.
                    if (isDefault || autoInstall) {
                        new ActivityAwareNotifier(context, source).runCheckAsync(appInfo);
                    }

                    ImageNotifier notifier = new ImageNotifier(context, source);
                    notifier.runCheckAsync(appInfo);
                }
            }
        } else if ("org.neptune.act.mainactivity.start".equals(intent.getAction())) {
            // Both notifiers are handed to tryHandle with source pending, in this order, before
            // the download manager restarts with the same source.
            updateManager.tryHandle(context, packageName, new ActivityAwareNotifier(context, "pending"));
            updateManager.tryHandle(context, packageName, new ImageNotifier(context, "pending"));
            DefaultDownloadManager.getInstance(context).start(false, "pending");
        } else if ("com.miralor.action.download.success".equals(intent.getAction())) {
            if (isTracking) {
                String pkgName = intent.getStringExtra("pkg");
                if (!TextUtils.isEmpty(pkgName) && pkgName.equals(packageName)) {
                    AppInfo appInfo = updateManager.loadItem(context, pkgName);
                }
            }
        }
    }

    /**
     * Starts three independent loads through the configured image loader, for imageUrl, caption
     * and tip. Each callback sends the same stats event tagged with the URL it loaded, with 1 on
     * success and 0 on failure. With no loader configured, nothing is loaded or reported.
     */
    private void preloadImages(Context context, final AppInfo appInfo) {
        ImageLoader imageLoader = UpdateManager.getInstance().getConfig().getImageLoader();
        if (imageLoader != null) {
            imageLoader.load(context, appInfo.imageUrl, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    StatsReporter.sendStats(67305333,
                            StatsBundleFactory.buildImageLoadBundle(-1, appInfo.imageUrl, 1), true);
                }

                @Override
                public void onLoadFailed(String msg) {
                    StatsReporter.sendStats(67305333,
                            StatsBundleFactory.buildImageLoadBundle(-1, appInfo.imageUrl, 0), true);
                }
            });

            imageLoader.load(context, appInfo.caption, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    StatsReporter.sendStats(67305333,
                            StatsBundleFactory.buildImageLoadBundle(-1, appInfo.caption, 1), true);
                }

                @Override
                public void onLoadFailed(String msg) {
                    StatsReporter.sendStats(67305333,
                            StatsBundleFactory.buildImageLoadBundle(-1, appInfo.caption, 0), true);
                }
            });

            imageLoader.load(context, appInfo.tip, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    StatsReporter.sendStats(67305333,
                            StatsBundleFactory.buildImageLoadBundle(-1, appInfo.tip, 1), true);
                }

                @Override
                public void onLoadFailed(String msg) {
                    StatsReporter.sendStats(67305333,
                            StatsBundleFactory.buildImageLoadBundle(-1, appInfo.tip, 0), true);
                }
            });
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Null intents, null actions and any action besides the three registered ones end here
        // without taking the lock.
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            return;
        }

        if ("org.neptune.act.APUP".equals(action) || "org.neptune.act.mainactivity.start".equals(action) ||
                "com.miralor.action.download.success".equals(action)) {

            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }

            File filesDir = context.getFilesDir();
            // The lock lives in the files directory, so with no files directory the broadcast is
            // dropped.
            if (filesDir == null) {
                return;
            }

            // Only one process handles the broadcast at a time
            FileLockHolder lockHolder = new FileLockHolder(context, filesDir.getAbsolutePath(), "");
            // If the lock is already held, the streams opened for it are closed and the broadcast
            // is dropped unhandled.
            if (!lockHolder.tryLock()) {
                lockHolder.closeStreams();
                return;
            }

            handleIntent(context, intent);

            // Reached only when handleIntent returns normally; if it throws, this line does not
            // run.
            lockHolder.deleteLockFile();
        }
    }
}
