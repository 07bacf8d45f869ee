/*
 * When a crash is collected, asks the activity manager for the processes in an error state and
 * stores this process's short and long messages, joined by a newline, under "anr" in the crash
 * host's key-value store.
 */
package app.windowtoken;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import org.zalronor.crash.CrashHost;
import org.zalronor.crash.DataCollector;

import java.util.List;

/** The error state (ANR or crash) the system keeps for this process, when there is one. */
public class AnrCollector extends DataCollector {
	private final Application application;

	public AnrCollector(Application application) {
		this.application = application;
	}

	@Override
	public void collect(CrashHost crashHost, Thread thread, Throwable throwable) {
		ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.ProcessErrorStateInfo> errors = am.getProcessesInErrorState();
		if (errors == null) {
			return;
		}
		for (ActivityManager.ProcessErrorStateInfo error : errors) {
			// The list can include other processes, so only the entry whose pid matches this
			// process is stored.
			if (error.pid == android.os.Process.myPid()) {
				crashHost.getKeyValueStore().putString("anr", error.shortMsg + "\n" + error.longMsg);
			}
		}
	}
}
