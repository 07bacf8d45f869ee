/*
 * Abstract configuration for the update SDK. Subclasses must supply a downloader factory, the
 * official URL and a notification icon. They may override hooks whose defaults intercept nothing,
 * return no custom dialogs, notifications or reporter, and give fixed popup intervals. The
 * downloader and image loader are each created lazily, once per config object, with double-checked
 * locking on volatile fields. Each one falls back first to a class looked up by name and then to a
 * built-in class.
 */
package com.miralor;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import app.download.DownloadManager;
import app.download.DefaultDownloadManager;
import app.market.AppInfo;
import app.notify.ImageNotifier;
import app.notify.UpdateManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

/**
 * Nox SDK 配置
 */
public abstract class NoxUpdateConfig {

	/**
	 * Volatile so that the unsynchronized first null check sees a fully constructed loader once
	 * another thread has assigned it.
	 */
	private volatile ImageLoader imageLoader;

	private volatile DownloadManager downloader;

	// 通过无参构造器反射创建实例，失败时返回 null
	public static <T> T newInstanceForClassName(String className) {
		// Exceptions from lookup or construction are swallowed, so a missing class or a missing
		// no-arg constructor gives null. The cast to T is unchecked, so a wrong type only fails
		// where the caller uses the result as T.
		try {
			Class<T> classType = (Class<T>) Class.forName(className);
			Constructor<T> constructor = classType.getDeclaredConstructor();
			// Lets a non-public constructor be called as well.
			constructor.setAccessible(true);
			return constructor.newInstance();

		} catch (Exception e) {

		}

		return null;
	}

	protected abstract DownloadManager createDownloader();

	public DownloadManager getDownloader() {
		// Double-checked lazy init; the subclass's createDownloader wins, the named class is the
		// fallback, and the in-tree DefaultDownloadManager is the last one.
		if (downloader == null) {
			synchronized (this) {
				if (downloader == null) {
					downloader = createDownloader();
					if (downloader == null) {
						downloader = newInstanceForClassName("org.neptune.ext.download.ApolloDownloader");
					}
					if (downloader == null) {
						downloader = DefaultDownloadManager.getInstance(UpdateManager.getInstance().getAppContext());
					}
				}
			}
		}
		return downloader;
	}

	/**
	 * Same double-checked pattern as getDownloader. If the optional NoxGlide class is present, its
	 * static getInstance supplies the loader. Any reflective failure, including a
	 * ClassCastException from a result that is not an ImageLoader, selects the built-in
	 * app.install.ImageLoader.
	 */
	public ImageLoader getImageLoader() {
		if (imageLoader == null) {
			synchronized (this) {
				if (imageLoader == null) {
					try {
						Class<?> clazz = Class.forName("com.miralor.glide.NoxGlide");
						Method getInstance = clazz.getDeclaredMethod("getInstance");
						// The null receiver works only for a static method; a non-static
						// getInstance would throw and trigger the fallback.
						imageLoader = (ImageLoader) getInstance.invoke(null);

					} catch (Exception ex) {

						imageLoader = new app.install.ImageLoader();
					}
				}
			}
		}
		return imageLoader;
	}

	public Reporter getNoxReporter() {
		return null;
	}

	// 是否可以使用 root
	public boolean isRootAvailable(Context context) {
		return false;
	}

	/**
	 * 获取默认的供弹框使用的图片
	 */
	public Drawable getDefaultDialogImage(Context context) {
		return null;
	}

	/**
	 * 应用的官方网址
	 */
	public abstract String getOfficialUrl();

	public abstract int getNotificationIconRes();

	/**
	 * Returning null from these three factory methods supplies no custom dialog or notification
	 * factory.
	 */
	public DialogFactory createUpdateDialog(Activity activity, AppInfo appInfo) {
		return null;
	}

	public DialogFactory createManualUpdateDialog(Context context, AppInfo targetApp) {
		return null;
	}

	public NotificationFactory createUpdateNotification(ImageNotifier.NoticeData noticeData) {
		return null;
	}

	/**
	 * 当前是否可以显示对话框
	 */
	public boolean isCurrentCanShowDialog(Context context) {
		return true;
	}

	public boolean currentCanShowUpdateNotification(Context context, ImageNotifier.NoticeData noticeData) {
		return true;
	}


	/**
	 * 是否拦截 deep link 处理
	 */
	public boolean handleDeepLink(Context context, AppInfo appInfo) {
		return false;
	}

	/**
	 * 返回对话框两次弹出之间的最小间隔。
	 */
	public long getDialogPopupMinIntervalInMs() {
		// The defaults are 8 hours (28,800,000 ms) between ordinary dialogs, 4 hours (14,400,000
		// ms) for forced ones, and 48 hours (172,800,000 ms) between notifications.
		return TimeUnit.HOURS.toMillis(8);
	}

	/**
	 * 返回强制对话框两次弹出之间的最小间隔。
	 */
	public long getForceDialogPopupMinIntervalInMs() {
		return TimeUnit.HOURS.toMillis(4);
	}

	public long getNotificationPopupMinIntervalInMs() {
		return TimeUnit.HOURS.toMillis(48);
	}

	/**
	 * Each onIntercept hook defaults to false, so nothing is intercepted; a subclass returns true
	 * to take that case over.
	 */
	public boolean onInterceptAlreadyLatestVersionToast(Context context,
	                                                    AppInfo appInfo) {
		return false;
	}

	/**
	 * 是否拦截跳转到官网。
	 */
	public boolean onInterceptGotoOfficialUrl(Context context,
	                                          String officialUrl) {
		return false;
	}

	public boolean onInterceptNormalInstallToast(Context context,
	                                             AppInfo appInfo) {
		return false;
	}

	public boolean onInterceptSilentInstallToast(Context context,
	                                             AppInfo appInfo) {
		return false;
	}

	public boolean onInterceptStartDownloadToast(Context context,
	                                             AppInfo appInfo) {
		return false;
	}

	public boolean onInterceptDownloadFailToast(Context context,
	                                            AppInfo appInfo) {
		return false;
	}

	public boolean onInterceptManualCheckUpdateToast(Context context) {
		return false;
	}

	public int getDialogNotShowAfterUserClickNotShownTimes() {
		return 4;
	}
}
