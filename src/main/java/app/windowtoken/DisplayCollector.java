/*
 * Stores the application's display metrics as one string under the report's "display" key. The
 * metrics are read at crash time through the application held since construction.
 */
package app.windowtoken;

import android.app.Application;

import org.zalronor.crash.CrashHost;
import org.zalronor.crash.DataCollector;

/** The display's size and density at the crash. */
public class DisplayCollector extends DataCollector {
	private final Application application;

	public DisplayCollector(Application application) {
		this.application = application;
	}

	@Override
	public void collect(CrashHost crashHost, Thread thread, Throwable throwable) {
		crashHost.getKeyValueStore().putString("display",
				application.getResources().getDisplayMetrics().toString());
	}
}
