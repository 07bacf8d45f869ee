/*
 * Tracks the resumed activity through lifecycle callbacks registered at construction. On a crash,
 * it writes the process name, the uptime in seconds counted from CrashHandler's start value, and
 * that activity's class name into the crash host's store.
 */
package app.windowtoken;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import crash.report.CrashHandler;

import org.zalronor.crash.CrashHost;
import org.zalronor.crash.DataCollector;

/** The app's state at the crash: its process, how long it ran, and the activity in front. */
public class ApplicationCollector extends DataCollector implements Application.ActivityLifecycleCallbacks {
	private String resumedActivity;

	public ApplicationCollector(Application application) {
		application.registerActivityLifecycleCallbacks(this);
	}

	@Override
	public void collect(CrashHost crashHost, Thread thread, Throwable throwable) {
		CrashHost.KeyValueStore store = crashHost.getKeyValueStore();
		store.putString("process", crash.common.Utils.getProcessName());
		// Both values are whole seconds; for example, an uptime of 125400 ms gives 125, and with a
		// start of 20 the stored uptime is "105".
		store.putString("uptime", String.valueOf(SystemClock.uptimeMillis() / 1000 - CrashHandler.startUptimeSec));
		store.putString("foregroundActivity", resumedActivity);
	}

	public void onActivityResumed(Activity activity) {
		resumedActivity = activity.getClass().getName();
	}

	public void onActivityPaused(Activity activity) {
		// The activity is cleared on pause, so a crash between two activities stores null as the
		// foreground activity.
		resumedActivity = null;
	}

	public void onActivityCreated(Activity activity, Bundle state) {
	}

	public void onActivityStarted(Activity activity) {
	}

	public void onActivityStopped(Activity activity) {
	}

	public void onActivitySaveInstanceState(Activity activity, Bundle state) {
	}

	public void onActivityDestroyed(Activity activity) {
	}
}
