package app.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.device.DeviceInfo;
import app.device.ProcessName;

import java.util.Locale;

/**
 * Where the values the SDK reports come from on this device: the app's manifest (meta-data,
 * label, flags), its package info, the platform settings and the running process. Every method
 * reads the given context and keeps no state except the manifest meta-data, which cannot change
 * while the app runs.
 */
public final class ChannelSource {

	/** Meta-data name of the app key (the key the activation request sends as app id). */
	private static final String META_APP_KEY = "LUMEN_APP_KEY";
	/** Meta-data name of the product's app id (also read by the push set-up of the provider). */
	private static final String META_APP_ID = "PRODUCT_APP_ID";

	/**
	 * Volatile so the first load is seen by every thread. Two threads may both load it, with equal
	 * results.
	 */
	private static volatile Bundle metaData;

	private ChannelSource() {
	}

	/**
	 * The device id: the platform's Android id, "" when there is none or no context.
	 */
	public static String getDeviceId(Context context) {
		if (context == null) {
			return "";
		}
		String id = DeviceInfo.getAndroidId(context);
		// A null from DeviceInfo becomes "", so callers need no null check.
		return id != null ? id : "";
	}

	/**
	 * The app key the app declares in its manifest meta-data; "" when it declares none.
	 */
	public static String getAppKey(Context context) {
		return readMetaData(context, META_APP_KEY);
	}

	/**
	 * The app id the app declares in its manifest meta-data; "" when it declares none.
	 */
	public static String getAppId(Context context) {
		return readMetaData(context, META_APP_ID);
	}

	/**
	 * The app's label from its manifest; "" when it cannot be read.
	 */
	public static String getAppLabel(Context context) {
		if (context == null) {
			return "";
		}
		try {
			ApplicationInfo info = context.getApplicationInfo();
			// loadLabel falls back to the package name when the app sets no label.
			CharSequence label = info.loadLabel(context.getPackageManager());
			return label != null ? label.toString() : "";
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The app's versionName; "" when it cannot be read.
	 */
	public static String getAppVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info != null && info.versionName != null ? info.versionName : "";
	}

	/**
	 * The app's versionCode; -1 when it cannot be read.
	 */
	@SuppressWarnings("deprecation")
	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		// -1 lets init skip the version record when the version cannot be read.
		return info != null ? info.versionCode : -1;
	}

	/**
	 * The stamp of the installed app: the time of its last install or update, 0 when it cannot
	 * be read. It changes with every update of the app.
	 */
	public static long getCurrentStamp(Context context) {
		PackageInfo info = getPackageInfo(context);
		// lastUpdateTime is milliseconds since the epoch. It equals firstInstallTime until the
		// first update.
		return info != null ? info.lastUpdateTime : 0L;
	}

	/**
	 * True when the app is a release build, that is its manifest does not mark it debuggable.
	 */
	public static boolean isRelease(Context context) {
		if (context == null) {
			return true;
		}
		// With no context the app counts as a release build.
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
	}

	/**
	 * True when this process is the app's main process (its name is the package name). False when
	 * the process name cannot be found.
	 */
	public static boolean isMainProcess(Context context) {
		if (context == null) {
			return false;
		}
		// TextUtils.equals accepts null, so an unknown process name gives false instead of
		// throwing.
		return TextUtils.equals(ProcessName.getProcessName(), context.getPackageName());
	}

	/**
	 * The platform's version name, e.g. "15".
	 */
	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * The app's current locale: the first locale of its configuration, the default locale when
	 * there is no context.
	 */
	@SuppressWarnings("deprecation")
	public static Locale getLocale(Context context) {
		Locale locale = null;
		if (context != null) {
			Configuration config = context.getResources().getConfiguration();
			// getLocales exists from API 24 (N). Older platforms have only the single locale
			// field.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				if (!config.getLocales().isEmpty()) {
					locale = config.getLocales().get(0);
				}
			} else {
				locale = config.locale;
			}
		}
		return locale != null ? locale : Locale.getDefault();
	}

	private static PackageInfo getPackageInfo(Context context) {
		if (context == null) {
			return null;
		}
		try {
			// Flags 0, because only the base package fields are read.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A meta-data value as text (numbers and booleans too, as aapt stores them typed); "" when
	 * absent. The meta-data is read once through PackageManager.
	 */
	@SuppressWarnings("deprecation")
	private static String readMetaData(Context context, String name) {
		Bundle data = metaData;
		if (data == null && context != null) {
			try {
				ApplicationInfo info = context.getPackageManager()
						.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				// An app with no meta-data gets an empty Bundle cached, so the lookup is not
				// repeated.
				data = info.metaData != null ? info.metaData : new Bundle();
				metaData = data;
			} catch (PackageManager.NameNotFoundException e) {
				// Nothing is cached on failure, so a later call tries again.
				return "";
			}
		}
		Object value = data != null ? data.get(name) : null;
		// toString turns typed values into text. An integer 12345 becomes "12345" and true becomes
		// "true".
		return value != null ? value.toString() : "";
	}
}
