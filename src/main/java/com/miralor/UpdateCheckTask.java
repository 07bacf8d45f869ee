/*
 * Decides whether a described update can proceed and, if so, records it as pending in the download
 * manager under this task's key. startCheck runs the decision on the calling thread and discards
 * the result. runCheckAsync runs it on a background thread and calls onUpdateReady on the UI
 * thread only when it succeeds. The decision rejects flags of -1, then consults the saved download
 * record through PackageStateChecker, then compares version codes and signatures of the installed
 * app and any cached APK. When that comparison fails, the record's state is handed to
 * PackageStateChecker.record.
 */
package com.miralor;

import android.content.Context;
import android.text.TextUtils;

import bolts.Continuation;
import bolts.Task;
import app.device.PackageUtils;
import app.download.DownloadInfo;
import app.download.DownloadInfoStore;
import app.download.DefaultDownloadManager;
import app.download.PackageStateChecker;
import app.install.ApkFileHelper;
import update.launch.InstallChecks;
import app.market.AppInfo;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * 检查更新状态任务
 */
public abstract class UpdateCheckTask {

	protected final Context context;

	private String key;

	/**
	 * Captured at construction, in milliseconds since the epoch.
	 */
	private long createdAt = System.currentTimeMillis();

	public UpdateCheckTask(final Context context, final String key) {
		this.context = context;
		this.key = key;
	}

	public final void startCheck(final AppInfo app) {
		checkUpdateState(app);
	}

	protected boolean checkUpdateState(AppInfo appInfo) {
		boolean ready = false;
		// Info with flags of -1 is rejected outright: no record check, no pending entry, and
		// nothing recorded.
		if (appInfo.flags == -1) {
			return ready;
		}

		// If the record is not reusable or the app is not updatable, nothing is saved or recorded
		// and false is returned.
		if (isRecordReusable(appInfo)
				&& appInfo.isUpdatable()) {
			ready = isApkReady(appInfo);
			if (ready) {
				DefaultDownloadManager manager = DefaultDownloadManager.getInstance(context);
				manager.clearPending(appInfo.packageName);
				manager.savePending(appInfo.packageName,
						appInfo.versionCode,
						appInfo.flags, getKey());
			} else {
				recordRejectedDownload(context, appInfo);
			}
		}
		return ready;
	}

	public final void runCheckAsync(final AppInfo app) {
		// The check runs off the caller's thread; onUpdateReady runs on Task.UI_THREAD_EXECUTOR only
		// when it returned true.
		Task.callInBackground(
				new Callable<Boolean>() {
					@Override
					public Boolean call() {
						return checkUpdateState(app);
					}
				}).continueWith(new Continuation<Boolean, Void>() {
			@Override
			public Void then(final Task<Boolean> task) {
				if (task.getResult()) {
					onUpdateReady(app);
				}
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}

	/**
	 * Proceeds only if the info has a download URL or the package passes isInstallAllowed. If the
	 * app is not installed, the result is true unless a cached APK has a higher version code than
	 * the info. If it is installed with a version code no higher than the info's, the result is
	 * true when there is no cached APK. Otherwise both signatures must be known and equal, and the
	 * info's version code must be at least the archive's. For example, installed 10, info 12 and
	 * cached APK 11 with a matching signature gives true, while a cached APK of 13 gives false.
	 */
	private boolean isApkReady(AppInfo appInfo) {
		if (!TextUtils.isEmpty(appInfo.url)
				|| isInstallAllowed(context, appInfo)) {

			if (!PackageUtils.isPackageInstalled(context,
					appInfo.packageName)) {
				File apkFile = ApkFileHelper.getApkFile(context, appInfo);
				if (apkFile != null && apkFile.exists()) {
					return appInfo.versionCode
							>= ApkFileHelper.getArchiveVersionCode(context, apkFile.getAbsolutePath());
				}
				return true;
			} else if (appInfo.versionCode >= PackageUtils.getVersionCodeOf(context,
					appInfo.packageName)) {
				File apkFile = ApkFileHelper.getApkFile(context, appInfo);
				if (apkFile == null || !apkFile.exists()) {
					return true;
				}

				String oldCertificate = ApkFileHelper
						.getInstalledSignature(context,
								appInfo.packageName);

				String newCertificate = ApkFileHelper
						.getSignatureFromArchive(context,
								apkFile.getAbsolutePath());

				if (oldCertificate == null
						|| newCertificate == null
						|| !oldCertificate.equals(newCertificate)) {
					return false;
				}

				return appInfo.versionCode
						>= ApkFileHelper.getArchiveVersionCode(context, apkFile.getAbsolutePath());
			}
		}

		return false;
	}

	/**
	 * 没有包名前缀限制时直接允许，否则交给 InstallChecks 判断
	 *
	 * @param context 上下文
	 * @param app 应用信息
	 * @return 当前包名是否允许安装
	 */
	private boolean isInstallAllowed(Context context, AppInfo app) {
		if (!app.hasPackagePrefix()) {
			return true;
		}
		return InstallChecks.canShowUpdate(context, app);
	}

	/**
	 * 读取该包的下载记录，并交给 PackageStateChecker 记录其状态
	 *
	 * @param context 上下文
	 * @param app 应用信息
	 */
	private void recordRejectedDownload(Context context, AppInfo app) {
		DownloadInfo downloadInfo = DownloadInfoStore.loadInfo(context, app.packageName);
		if (downloadInfo.flags == -1) {
			return;
		}
		PackageStateChecker.CheckResult checkResult = PackageStateChecker.of(downloadInfo);
		PackageStateChecker checker = PackageStateChecker.getInstance(context);
		checker.record(checkResult);
	}

	private boolean isRecordReusable(AppInfo app) {
		DownloadInfo downloadInfo = DownloadInfoStore.loadInfo(context, app.packageName);
		// When the stored record's flags are -1, this check passes and the package goes on to
		// isApkReady.
		if (downloadInfo.flags > -1) {
			PackageStateChecker.CheckResult checkResult =
					PackageStateChecker.of(downloadInfo);
			PackageStateChecker checker = PackageStateChecker.getInstance(context);
			return checker.isReusable(checkResult);
		}
		return true;
	}

	/**
	 * Called only from runCheckAsync, on the UI thread; startCheck never calls it.
	 */
	public abstract void onUpdateReady(AppInfo appInfo);

	/**
	 * Saved with the pending entry in checkUpdateState, which ties that entry to this task.
	 */
	public String getKey() {
		return key;
	}

	public long getCreatedAt() {
		return createdAt;
	}
}
