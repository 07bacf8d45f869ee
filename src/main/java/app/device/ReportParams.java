/*
 * Builds the query string of device and app parameters sent with reports, through one lazily
 * created shared instance. On the first build, initDeviceInfo stores the package name, signature
 * string, installer and screen metrics in instance fields that later builds reuse; the other
 * values are read fresh on each build or passed in by the caller. buildQuery fixes the key order
 * and strips the leading ampersand that buildParams leaves.
 */
package app.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.sdk.SdkInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ReportParams implements Runnable {

	/**
	 * volatile makes the double-checked creation in getInstance publish a fully built object to
	 * other threads.
	 */
	private static volatile ReportParams instance;
	@Deprecated
    private static String appKey = "";
	private String installSource = "";
	private String signatureMd5 = "";
	private String packageName = "";
	private int screenWidth = 0;
	private int screenHeight = 0;
	private int screenDpi = 0;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
	private String userAgent = "";

	private ReportParams() {

	}

	/**
	 * The null check is repeated inside the lock, so two threads starting together share one
	 * instance.
	 */
	public static ReportParams getInstance() {
		if (null == instance) {
			synchronized (ReportParams.class) {
				if (null == instance)
					instance = new ReportParams();
			}
		}
		return instance;
	}

	@Override
	public void run() {
	}

	/**
	 * Returns the selected parameters as "&name=value" pairs in the order of paramKeys. The
	 * result is empty when no keys are given or the context is null.
	 */
	private String buildParams(Context context, boolean isAdjust, String clientId, String channelId,
			String pid, ParamKey... paramKeys) {

		if (paramKeys == null || paramKeys.length == 0)
			return "";
		if (context == null)
			return "";
		Context applicationContext = context.getApplicationContext();

		StringBuilder builder = new StringBuilder(256);
		// packageName doubles as the initialized flag: initDeviceInfo sets it first, so device
		// info is gathered once even when later lookups there fail.
		if (TextUtils.isEmpty(packageName))
			initDeviceInfo(context);
		for (ParamKey key : paramKeys) {
			// Keys without a collected value are sent empty.
			String value = "";
			switch (key) {
			case client_id:
				// Caller values are appended as given, so a null clientId or pid becomes the text
				// "null".
				builder.append("&clientId=").append(clientId);
				continue;
			case android_id:
				builder.append("&androidId=").append(value);
				continue;
			case product_id:
				builder.append("&pid=").append(pid);
				continue;
			case channel_id:
				// Only adjusted builds URL-encode the channel id; buildQuery passes false, so it
				// is sent raw.
				builder.append("&channelId=").append(isAdjust ? urlEncode(channelId) : channelId);
				continue;
			case version_code:
                builder.append("&versionCode=").append(String.valueOf(SdkInfo.getVersionCode()));
                continue;
			case version_name:
				builder.append("&versionName=").append(SdkInfo.getAppVersionName());
				continue;
			case mode:
				builder.append("&model=").append(value);
				continue;
			case manufacturer:
				builder.append("&manufacturer=").append(value);
				continue;
			case sdk:
				builder.append("&sdk=").append(value);
				continue;
			case os:
				builder.append("&os=").append(value);
				continue;
			case network:
				builder.append("&net=").append(value);
				continue;
			case country_code:
				builder.append("&ccode=").append(DeviceInfo.getCountryCode(applicationContext));
				continue;
			case locale:
				builder.append("&locale=").append(this.getLocale());
				continue;
			case sigHash:
				builder.append("&sigHash=").append(this.signatureMd5);
				continue;
			case pkg:
				builder.append("&packageName=").append(this.packageName);
				continue;
			case width:
				builder.append("&screenWidth=").append(this.screenWidth);
				continue;
			case height:
				builder.append("&screenHeight=").append(this.screenHeight);
				continue;
			case densityDpi:
				builder.append("&screenDpi=").append(this.screenDpi);
				continue;
			case installSource:
				// initDeviceInfo may have stored a null installer; that is sent as an empty value.
				builder.append("&installSource=").append(this.installSource == null ? value : this.installSource);
				continue;
			case localTime:
				// Current local time as 14 digits in yyyyMMddHHmmss order.
				builder.append("&localTime=").append(this.dateFormat.format(System.currentTimeMillis()));
				continue;
			case timezoneOffset:
				builder.append("&localZone=").append((int)(TimeZoneInfo.getOffset(TimeUnit.MINUTES)));
				continue;
			// Keys with no case here, such as network_int, add nothing.
			default:
				continue;
			}
		}
		return builder.toString();
	}

	/**
	 * Encodes as UTF-8 form data, so a space becomes '+'; null only if UTF-8 is reported
	 * unsupported.
	 */
	public static String urlEncode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return null;
	}

	/**
	 * With needRemove one leading '&' is dropped, without it one is added when missing; null or
	 * empty input comes back unchanged. Example: removing turns "&clientId=a&pid=b" into
	 * "clientId=a&pid=b".
	 */
	private String adjustAmpersand(String param, boolean needRemove) {
		if (TextUtils.isEmpty(param))
			return param;
		if (needRemove && param.startsWith("&"))
			return param.substring(1);
		if (!needRemove && !param.startsWith("&"))
			return "&" + param;
		return param;
	}

	/**
	 * The signature string is FileNameUtils.fromBytes of the first signature only, unlike
	 * AppInfo.hashSignatures, which covers all of them. A failed package lookup leaves signature
	 * and installer at their defaults, while the display code sits outside the try, so a failure
	 * there reaches the caller.
	 */
	private void initDeviceInfo(Context context) {
		PackageManager packageManager = context.getPackageManager();
		this.packageName = context.getPackageName();

		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(this.packageName, PackageManager.GET_SIGNATURES);
			if ((packageInfo != null) && (packageInfo.signatures != null) && (packageInfo.signatures.length > 0)) {
				this.signatureMd5 = FileNameUtils.fromBytes(packageInfo.signatures[0].toByteArray());
			}

			this.installSource = packageManager.getInstallerPackageName(this.packageName);
		} catch (Exception e) {
		}
		Display display = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		this.screenWidth = displayMetrics.widthPixels;
		this.screenHeight = displayMetrics.heightPixels;
		this.screenDpi = displayMetrics.densityDpi;
	}

	@Deprecated
	public static void setAppKey(String... appKeys) {
		// Only the first key is kept; a call with no arguments throws
		// ArrayIndexOutOfBoundsException.
		appKey = appKeys[0];
	}

	@Deprecated
	public String buildQueryWithDefaultKey(Context context, String clientId, String channelId) {
		ensureInitialized();
		return buildQuery(context, clientId, channelId, appKey);
	}

	private void ensureInitialized() {
	}

	/**
	 * Returns the pairs without a leading '&', such as "clientId=c&androidId=&pid=p...", or ""
	 * when context is null.
	 */
	public String buildQuery(Context context, String clientId, String channelId, String productId) {
		String params = buildParams(context, false, clientId, channelId, productId, ParamKey.client_id,
				ParamKey.android_id, ParamKey.product_id, ParamKey.channel_id, ParamKey.version_code,
				ParamKey.version_name, ParamKey.mode, ParamKey.manufacturer, ParamKey.sdk, ParamKey.os,
				ParamKey.network, ParamKey.country_code, ParamKey.locale, ParamKey.sigHash, ParamKey.pkg,
				ParamKey.width, ParamKey.height, ParamKey.densityDpi, ParamKey.installSource, ParamKey.localTime,
				ParamKey.timezoneOffset);

		return adjustAmpersand(params, true);
	}

	/**
	 * Joins language and country with '_' and lower-cases them: English in the US gives "en_us",
	 * and a locale without a country gives "en_".
	 */
	private String getLocale() {
		Locale locale = Locale.getDefault();
		if (locale == null)
			return "";

		StringBuilder localeBuilder = new StringBuilder();
		localeBuilder.append(locale.getLanguage()).append("_").append(locale.getCountry());
		try {
			return localeBuilder.toString().toLowerCase(Locale.ENGLISH);
		} catch (NoSuchFieldError e) {
		}
		return "";
	}

	private String getUserAgent(Context context) {
		return this.userAgent;
	}

	private static enum ParamKey {
		client_id, android_id, product_id, channel_id, version_code, version_name, mode, manufacturer, sdk, os, network, country_code, locale, sigHash, pkg, width, height, densityDpi, installSource, network_int, localTime, timezoneOffset;
	}
}
