/*
 * A singleton that wires the update flow together. init stores the config and application context,
 * registers the activity tracker and receivers, and, when the SDK is enabled, runs a startup task
 * on a background thread one second later. As a broadcast receiver for the scanner's result
 * action, it turns scanned apk data into download records and an install-end stats event.
 * Notifiers reach the shared config, deep-link handling and item loading through getInstance.
 * schedule only queues clean-up of finished items, and getConfig returns null until init succeeds.
 */
package app.notify;

import bolts.CancellationTokenSource;
import bolts.Continuation;
import bolts.Task;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Pair;

import app.component.Component;
import app.component.ComponentHost;
import app.download.DownloadInfo;
import app.download.DownloadInfoStore;
import app.download.DefaultDownloadManager;
import app.download.DownloadManager;
import app.download.PackageObserver;
import app.download.PackageStateChecker;
import app.install.ApkFileHelper;
import app.install.StatsBundleFactory;
import app.install.StatsReporter;
import app.market.AppInfo;
import app.market.AppInfoLoader;
import app.notification.NotificationHelper;
import app.pkg.PackageUtil;
import app.prompt.ApupReceiver;
import app.prompt.PackageAddedReceiver;
import app.sdk.SdkInfo;
import app.util2.ContextTask;
import app.util2.PrefsUtil;
import app.util2.RunnableContinuation;
import com.miralor.DeepLinkHandler;
import com.miralor.ImageLoader;
import com.miralor.NoxUpdateConfig;
import com.miralor.UpdateCheckTask;
import org.cloud.library.ApkInfo;
import org.cloud.library.CloudScanner;
import org.bridevo.prefs.HttpConfigStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class UpdateManager extends BroadcastReceiver {
	/**
	 * Created eagerly, so getInstance never returns null, but its fields stay unset until init.
	 */
	private static UpdateManager instance = new UpdateManager();
	private ComponentHost.ComponentBuilder componentBuilder = new ComponentHost.ComponentBuilder(new ComponentHost.DefaultComponentFactory());
	private Context appContext;
	/**
	 * Token of the single pending clean-up; each new scheduleClear cancels the previous one.
	 */
	private CancellationTokenSource pendingTask;
	private NoxUpdateConfig config;
	private Component component = componentBuilder.build().getComponent();

	private UpdateManager() {
	}

	public static UpdateManager getInstance() {
		return instance;
	}

	/**
	 * NameNotFoundException is swallowed: if the package is not installed, nothing is scheduled.
	 */
	public static void processPackage(Context context, DownloadInfo newInfo) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					newInfo.packageName, 0);
			AppInfo item = new AppInfo(newInfo, packageInfo);
			getInstance().schedule(context, item);
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	private static void cleanExpiredFiles(Context application) {
		long expiredTime = PrefsUtil.getLongPref(application, "pref_file_expired_time", 0L);
		// Runs at most once a day: a stamp 30 hours old is past 24 hours and triggers cleaning.
		// The stamp updates only when a downloader exists, so without one the check repeats on
		// every call.
		if (System.currentTimeMillis() - expiredTime > TimeUnit.DAYS.toMillis(1)) {
			DownloadManager downloader = getInstance().getConfig().getDownloader();
			if (downloader != null) {
				downloader.clearUnUsedFiles(application);
				PrefsUtil.putLongPref(application, "pref_file_expired_time", System.currentTimeMillis());
			}
		}
	}

	private static void handleUpgrade(Context context, int versionCode) {
		String packageName = context.getPackageName();

		// Flags of -1, which the startup path and scheduleClear also skip, end the check here.
		if (DownloadInfoStore.getFlags(context, packageName) == -1) {
			return;
		}

		int currentVersion = DownloadInfoStore.getVersionCode(context, packageName);
		// Counts as an upgrade when a stored version exists and the given one is at least that
		// version: stored 40 with given 40 or 41 passes, while stored 0 never does.
		if (currentVersion > 0 && versionCode >= currentVersion) {
			// An upgrade was performed.
			String deviceId = SdkInfo.getDeviceId();
			String channel = context.getPackageManager().getInstallerPackageName(packageName);
			long startTime = PackageUtil.getLastUpdateTimeOf(context, packageName);
			// If the app's last update time is more than an hour old, the record is dropped
			// without a stats event.
			if (System.currentTimeMillis() - startTime > 1000 * 60 * 60) {
				// Interval too long.
				DownloadInfoStore.removeInfo(context, packageName);
				return;
			}
			StatsReporter.sendStats(67285109,
					StatsBundleFactory.buildInstallStartBundle("user_upgrade", deviceId, channel, SdkInfo.getCollectedSince(), versionCode, packageName), false);
			DownloadInfoStore.removeInfo(context, packageName);

			CloudScanner.notifyUpgraded(context, packageName);
		}
	}

	private void scheduleClear(Context context, final AppInfo item) {
		// Nothing is cleared for items with flags of -1 or items that are still updatable.
		if (item.flags == -1 || item.isUpdatable()) {
			return;
		}
		if (pendingTask != null) {
			pendingTask.cancel();
		}
		pendingTask = new CancellationTokenSource();

		ContextTask task = new ContextTask(context) {
			@Override
			protected void runWithContext(Context context) {
				ApkFileHelper.deleteApk(context, item);
				NotificationHelper.cancelAll(context, item);
				ImageLoader imageLoader = getConfig().getImageLoader();
				if (imageLoader != null) {
					imageLoader.clear(context);
				}
			}
		};
		// After ten minutes on a background thread, the apk, the item's notifications and the
		// image cache are removed, unless a later call cancels the token first.
		Task.delay(TimeUnit.MINUTES.toMillis(10)).continueWith(new RunnableContinuation(task),
				Task.BACKGROUND_EXECUTOR, pendingTask.getToken());
	}


	/**
	 * 获取本地已安装的包数据
	 */
	private List<DownloadInfo> scanInstalledPackages(){

		// Each scanned apk becomes a download info. When its computed key differs from the saved
		// one, the old download record and HTTP config entry are removed and the new info is
		// saved, so stored state resets only on a change.
		List<ApkInfo> list = CloudScanner.getApkInfos(appContext);
		List<DownloadInfo> downloadInfos = new ArrayList<DownloadInfo>();
		for(ApkInfo apkInfo : list){
			DownloadInfo info = new DownloadInfo(apkInfo);
			downloadInfos.add(info);
			String packageName = info.packageName;
		    String prefKey = DownloadInfoStore.toKey(packageName);
		    String localValue = DownloadInfoStore.getSavedKey(appContext, packageName);
		    String remoteValue = DownloadInfoStore.computeKey(info);
		    if(!remoteValue.equals(localValue)){
		    	DefaultDownloadManager.getInstance(appContext).removeRecord(appContext, packageName);
		    	HttpConfigStore.remove(appContext,prefKey);
		    	DownloadInfoStore.saveInfo(appContext, info);
		    }
		}
		return downloadInfos;
	}

	protected boolean containsPackage(Context context,
			List<DownloadInfo> downloadInfos) {
		for(DownloadInfo downloadInfo : downloadInfos){
		  // Matches only the host app's own package name.
		  if(downloadInfo.packageName.equals(context.getPackageName())){
			  return true;
		  }
		}
		return false;
	}

	/**
	 * Returns the number of scanned entries. A host-app entry is marked handled, and every other
	 * entry triggers a sync of the whole list, so three foreign entries sync it three times. An
	 * empty list removes the host's stored info, marks it handled and returns 0.
	 */
	protected int processPackageList(Context context, List<DownloadInfo> downloadInfos, String mode) {
		DefaultDownloadManager manager = DefaultDownloadManager.getInstance(context);
		int eventCount=0;
		if(!downloadInfos.isEmpty()){
			eventCount=downloadInfos.size();
			for(DownloadInfo info : downloadInfos){
				if(info.packageName.equals(context.getPackageName())){
					manager.markHandled(info.packageName, mode);
				}else{
					manager.syncAll(downloadInfos);
					manager.syncAll(downloadInfos, mode);
				}
			}
		}else{
			DownloadInfoStore.removeInfo(context,context.getPackageName());
			manager.markHandled(context.getPackageName(), mode);
		 }
		return eventCount;
	}
	public AppInfo loadItem(Context context , String packageName){
		 
		 // Returns null when nothing loads or the state checker rejects the stored download state;
		 // otherwise returns the app info.
		 Pair<AppInfo, DownloadInfo> pair = AppInfoLoader.loadAppInfo(context, packageName);
		 if (pair == null) {
				return null;
		 }
		 PackageStateChecker.CheckResult result = PackageStateChecker.of(pair.second);
		 PackageStateChecker stateChecker = PackageStateChecker.getInstance(context);
         if (!stateChecker.isReusable(result)) {
          return null;
         }
	     return pair.first;
	 }
	public void init(final Application application, NoxUpdateConfig config) {
		// A null application or null config makes init do nothing and leaves config null; a config
		// without an image loader throws.
		if (application == null) {
			return;
		}
		if (config == null) {
			return;
		}
		if (config.getImageLoader() == null) {
			throw new IllegalArgumentException("image loader is not init");
		}
		this.appContext = application;
		this.config = config;

		HttpConfigStore.init(appContext);

		// Must run before any activity-aware scheduling, or isForeground keeps returning false.
		ActivityTracker.register(application);

		// On API 24 and above, installs an empty VM policy, which replaces any VM rules set
		// earlier.
		if (Build.VERSION.SDK_INT >= 24) {
			StrictMode.VmPolicy policy = new StrictMode.VmPolicy.Builder()
					.build();
			StrictMode.setVmPolicy(policy);
		}

		if (SdkInfo.isEnabled()) {
			PackageAddedReceiver.register(application);
			Task.delay(TimeUnit.SECONDS.toMillis(1)).continueWith(new Continuation<Void, Object>() {
				@Override
				public Object then(Task<Void> task) {
					return startupTask(task);
				}

				public Void startupTask(Task<Void> task) {
					// check if a auto-update was occur
					int latestVersion = SdkInfo.getUpgradeVersion();

					// Acts only when the stored value differs from the upgrade version, then
					// stores the new value so each version is handled once.
					if (PrefsUtil.getIntPref(
							appContext,
							"s_k_h_a_u_e_v",0) != latestVersion) {
						long installStartTime = SdkInfo.getCollectedSince();
						// Reports only when the collection time is positive and lower than the
						// upgrade version.
						if (installStartTime < latestVersion && installStartTime > 0) {
							StatsReporter.sendStats(67285109,
									StatsBundleFactory.buildInstallStartBundle("upgrade", SdkInfo.getDeviceId(), PackageUtil.getInstallerPackage(appContext), installStartTime, latestVersion,appContext.getPackageName()),
									false);
							handleUpgrade(appContext, latestVersion);
						}
						PrefsUtil.putIntPref(
								appContext,
								"s_k_h_a_u_e_v",
								latestVersion);
					}
					cleanExpiredFiles(appContext);
					DownloadInfo info = DownloadInfoStore.loadInfo(application,
							application.getPackageName());
					// Only records with flags above -1 go on to processPackage.
					if (info.flags > -1) {
						processPackage(application, info);
					}
					return null;
				}
			}, Task.BACKGROUND_EXECUTOR);
			// Registered only when the SDK is enabled, and only for the scanner result action.
			application.registerReceiver(this,new IntentFilter(CloudScanner.ACTION_RESULT));
			PackageObserver.register(appContext);
		}

		ApupReceiver.register(application);
	}

	/**
	 * Only delegates to scheduleClear.
	 */
	public void schedule(Context context, AppInfo item) {

		scheduleClear(context, item);
	}

	public boolean handleDeepLink(Context context, AppInfo item) {

		// Non-default items are refused before any handler runs. After that, the custom config
		// handler goes first, then a string URL handler, then an intent handler, and the first one
		// that returns true wins.
		if (!item.isDefault()) {
			return false;
		}
		// use custom deeplink handler
		if(config != null){
			if(UpdateManager.getInstance().getConfig().handleDeepLink(context, item)){
				return true;
			}
		}
		// Use default deeplink handler
		DeepLinkHandler.StringUrlHandler urlHandler = new DeepLinkHandler.StringUrlHandler();
		boolean success = urlHandler.handle(context, item, item.action);
		if (!success) {
			DeepLinkHandler.UrlIntentHandler intentHandler = new DeepLinkHandler.UrlIntentHandler();
			success = intentHandler.handle(context, item, item.action);
		}
		return success;
	}

	/**
	 * Returns the SDK's context, not the appContext stored by init.
	 */
	public Context getAppContext() {
		return SdkInfo.getContext();
	}

	public NoxUpdateConfig getConfig() {
		return this.config;
	}

	public boolean tryHandle(Context context, String packageName,
			UpdateCheckTask notifier) {
		Pair<AppInfo, DownloadInfo> pair = AppInfoLoader.loadAppInfo(context,
				packageName);
		if (pair == null) {
			return false;
		}
		AppInfo item = pair.first;
		// Only updatable items start an async check, and the return value tells the caller whether
		// one was started.
		boolean canHandle = item != null && item.isUpdatable();
		if (canHandle) {
			notifier.runCheckAsync(item);
		}
		return canHandle;
	}
	/**
	 *  广播接收
	 */
	@Override
	public void onReceive(Context context,Intent intent) {
         String action=intent.getAction();
         if(TextUtils.equals(CloudScanner.ACTION_RESULT, action)){
        	 // The extras give the mode (manual or auto), the exit code (default 0) and the
        	 // duration; the scan is processed before the install-end stats event is sent.
        	 String mode = intent.getBooleanExtra("extra_m", false) ? "manual" : "auto";
        			 int exitCode=intent.getIntExtra("extra_e",0);
        			 long duration = intent.getLongExtra("extra_d",0L);
        	 List<DownloadInfo> downloadInfos= scanInstalledPackages();
        	 int eventCount = processPackageList(context,downloadInfos,mode);
        	 boolean isInstalled= containsPackage(context,downloadInfos);
        	 //发送扫描安装事件
        	 StatsReporter.sendStats(67297653,
        			 StatsBundleFactory.buildInstallEndBundle(mode, exitCode, duration, eventCount,isInstalled,0),true);
         }
	}
	

}
