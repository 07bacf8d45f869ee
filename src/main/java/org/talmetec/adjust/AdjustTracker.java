/*
 * Sets up attribution tracking. init only proceeds in the app's main process and resolves the app
 * token. start builds the configuration, registers an attribution logger, creates the SDK and
 * hooks activity lifecycle callbacks that forward resume and pause events. Subclasses can override
 * onBeforeInit to run code before setup and isActive to gate event forwarding.
 */
package org.talmetec.adjust;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.device.ProcessName;

import app.sdk.SdkInfo;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.OnAttributionChangedListener;

class AdjustTracker {

	/**
	 * Returns the token from application metadata. It gives an empty string when the key is
	 * absent, and null when the package info or metadata is missing or the package is not found.
	 */
	private String readAppToken() {
		String token = null;
		try {
			Context context = SdkInfo.getContext();
			String pkgName = context.getPackageName();
			PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_META_DATA);
			if (pkgInfo != null) {
				Bundle metaData = pkgInfo.applicationInfo.metaData;
				if (metaData != null) {
					token = metaData.getString("com.adjustX.sdk.appToken", "");
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return token;
	}

	void init(String token) {
		// Only the process whose name equals the package name, ignoring case, goes on; the app's
		// other processes return without setting up tracking.
		if (!ProcessName.getProcessName().equalsIgnoreCase(SdkInfo.getContext().getPackageName())) {
			return;
		}
		// A null or empty argument falls back to the manifest token.
		String appToken = TextUtils.isEmpty(token) ? readAppToken() : token;
		start(appToken, false);
	}

	void start(String token, boolean sandbox) {
		String environment = sandbox ? "sandbox" : "production";
		onBeforeInit();
		AdjustConfig config = new AdjustConfig(SdkInfo.getContext(), token, environment);
		// Delays the SDK start by eight seconds.
		config.setDelayStart(8.0);
		config.a(true);
		config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
			@Override
			public void onAttributionChanged(AdjustAttribution attribution) {
				Log.i("adjW", "adjust success  cam=" + attribution.campaign + ";adId=" + attribution.adid);
			}
		});
		Adjust.a("xclient_id", SdkInfo.getSessionId());
		Adjust.onCreate(config);
		SdkInfo.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			// Shared by resume and pause. When isActive is false, count starts at 1 and each
			// callback adds one, so events are forwarded only from the seventh callback on, when
			// count reaches 8. When isActive is true, count jumps to 8 and every event is
			// forwarded.
			private int count = 1;

			@Override
			public void onActivityCreated(Activity activity, Bundle bundle) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
				if (isActive()) {
					count = 8;
				} else {
					count++;
				}
				if (count >= 8) {
					Adjust.onResume();
				}
			}

			@Override
			public void onActivityPaused(Activity activity) {
				if (isActive()) {
					count = 8;
				} else {
					count++;
				}
				if (count >= 8) {
					Adjust.onPause();
				}
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
	}

	/**
	 * Runs just before the configuration is built; empty by default.
	 */
	protected void onBeforeInit() {

	}

	/**
	 * The default of true makes every resume and pause forward at once.
	 */
	protected boolean isActive() {
		return true;
	}
}
