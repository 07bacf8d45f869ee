/*
 * Static facade over the job scheduler and the loki_kws_pref store. Callers set an executor, start
 * the scheduler with a configuration and can queue a task marked as coming from an external
 * source. Values kept in that store can be read one key at a time or all together.
 */
package org.teltabex.base;

import scheduling.JobScheduler;

import app.sdk.SdkInfo;

import com.evernote.android.job.util.support.PersistableBundleCompat;

import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.bridevo.prefs.HttpConfigStore;

public class TeltabexHelper {

	public static final String TAGS_UPDATED_ACTION = new String("95c2ddb2-53ca-4b19.-b4f6-c730b944cc8d");

	/** The same action as TAGS_UPDATED_ACTION, as a constant: broadcast when "loki_kws_pref" has been updated. */
	public static final String ACTION = "95c2ddb2-53ca-4b19.-b4f6-c730b944cc8d";

	public static void reportExternalSource() {
		PersistableBundleCompat extras = new PersistableBundleCompat();
		// The task name and its from_source_s value are both from_external, and the schedule time
		// is zero.
		extras.putLong("schedule_time_l", 0L);
		extras.putString("from_source_s", "from_external");
		JobScheduler.getInstance().runTask("from_external", extras);
	}

	public static void setExecutor(ExecutorService executor) {
		JobScheduler.getInstance().setExecutor(executor);
	}
	
	public static void init(TeltabexConfig config) {
		System.currentTimeMillis();
		JobScheduler.getInstance().start(config);
	}

	public static String getStoredString(String key, String defaultString) {
		// Reads one key from the same store that getStoredMap returns whole.
		return HttpConfigStore.getString(SdkInfo.getContext(), "loki_kws_pref", key, defaultString);
	}

	public static Map<String, ?> getStoredMap() {
		return HttpConfigStore.getAll(SdkInfo.getContext(), "loki_kws_pref");
	}

}
