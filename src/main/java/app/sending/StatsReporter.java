/*
 * Collects analytics status and uploads it when a saved send policy allows it. trySend checks the
 * network, the saved bundle and the config. It then reads the last-upload time and the fail and
 * success counters from shared preferences and asks the policy. uploadStats enriches the status
 * bundle with sampled extras and uploads it. Its callback updates the same preferences, so each
 * trySend or uploadStats pass starts from the counters the previous callback stored.
 */
package app.sending;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import analytics.core.AnalyticsManager;
import analytics.upload.EventUploader;
import app.device.DeviceProfile;
import analytics.tracker.LifecycleTracker;
import app.network.NetworkUtil;
import app.sdk.SdkInfo;
import app.stats.EventReporter;
import app.stats.ReflectiveConfig;
import app.stats2.PrefsHelper;
import app.stats2.Sampler;
import app.values.BundleValues;

import org.alex.analytics.biz.core.domain.SendPolicyParcel;

import java.util.Iterator;
import java.util.Map;

public class StatsReporter {
    private void uploadStats(final LifecycleTracker tracker, final SharedPreferences prefs, final int failCount, ReflectiveConfig config) {
    	final SharedPreferences.Editor editor = prefs.edit();
    	// The attempt time is written even when the bundle turns out empty, so the interval is
    	// measured from the last attempt rather than the last success.
    	editor.putLong("l_s_u_t", System.currentTimeMillis());
    	AnalyticsManager.getInstance();
    	Bundle bundle = AnalyticsManager.collectStatus();
		if (bundle != null && bundle.size() > 0) {
			// The server URLs are added only for sampled devices that have a config.
			if (config != null && Sampler.isOneSampledAlt(SdkInfo.getContext())) {
				bundle.putString("adv_url", config.getAdvertisementServerUrl());
				bundle.putString("product_url", config.getServerUrl());
			}
			bundle.putString("alex_version", "1.9.0.7");


			//DeviceProfile属性
			if (Sampler.isOneSampled(SdkInfo.getContext())) {
				Map<String,String> profile = DeviceProfile.getValues();
				Iterator<Map.Entry<String,String>> iter = profile.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<String,String> entry = iter.next();
					String key = entry.getKey();
					String value = entry.getValue();
					// Each profile entry is renamed with a suffix, so "model" is stored as
					// "model_dp_v".
					bundle.putString(key + "_dp_v", value);
				}
			}
			//收集GMS和Google Play的版本号
			if (Sampler.isHundredSampled(SdkInfo.getContext())) {
				try {
					PackageManager packageManager = SdkInfo.getContext().getPackageManager();
					// Both lookups precede both puts, so if either package is missing neither
					// version is added.
					PackageInfo pkgInfoGms = packageManager.getPackageInfo("com.google.android.gms", 0);
					PackageInfo pkgInfoGp = packageManager.getPackageInfo("com.android.vending", 0);
					bundle.putString("gms_version", pkgInfoGms.versionName);
					bundle.putString("gp_version", pkgInfoGp.versionName);
				}
				catch (Throwable ignored) {

				}
			}

			EventUploader.upload(bundle, config, new EventUploader.ResultCallback() {
	            @Override
	            public void onResult(int code) {
	                String key;
	                int count;
	                // Success resets the fail count and increments the stored success count.
	                // Failure stores the captured failCount plus one, so 2 becomes 3.
	                if (code == 0) {
	                    PrefsHelper.putIntInEditor("u_s_f_c", 0, editor);
	                    key = "u_s_s_c";
	                    count = prefs.getInt("u_s_s_c", 0);
	                } else {
	                    key = "u_s_f_c";
	                    count = failCount;
	                }
	                count++;
	                PrefsHelper.putIntInEditor(key, count, editor);
	                editor.apply();
	            }
	        });
        }
		// Commits the timestamp right away; the callback reuses the same editor and applies it
		// again once the result arrives.
		editor.apply();
    }

    protected void trySend(Bundle savedData, final LifecycleTracker tracker) {
        if (!NetworkUtil.isConnected(SdkInfo.getContext())) {
            return;
        }
        // The saved bundle must carry the policy parcel under "b_k_s_d"; without it nothing is
        // sent or reported.
        if (null == savedData || !savedData.containsKey("b_k_s_d")) {
            return;
        }
		if (BundleValues.isInvalid(AnalyticsManager.getConfig())) {
			EventReporter.reportErrorCode(7);
			return;
		}

        SendPolicyParcel policy = savedData.getParcelable("b_k_s_d");
        final SharedPreferences prefs = PrefsHelper.getPrefs();
        int failCount = prefs.getInt("u_s_f_c", 0);
        int successCount = prefs.getInt("u_s_s_c", 0);
        final ReflectiveConfig config = AnalyticsManager.getConfig();
        if (null != policy) {
	        // With no stored upload time the default 0 makes the delta the full current epoch
	        // time, which clears every interval.
	        long timeDelta = System.currentTimeMillis()-prefs.getLong("l_s_u_t", 0);
	        // Fail count goes in as the second argument and success count as the third.
	        if (policy.shouldSend(timeDelta, failCount, successCount) ) {
	            uploadStats(tracker, prefs, failCount, config);
	        }
        }
    }


}
