package app.windowtoken;

import android.app.Application;

import org.zalronor.crash.CrashHost;
import org.zalronor.crash.DataCollector;

/** The app's configuration at the crash: locale, orientation, screen size, ui mode. */
public class ConfigurationCollector extends DataCollector {
	private final Application application;

	public ConfigurationCollector(Application application) {
		this.application = application;
	}

	@Override
	public void collect(CrashHost crashHost, Thread thread, Throwable throwable) {
		// The resources are read at crash time, so this is the configuration then, as one line.
		crashHost.getKeyValueStore().putString("configuration",
				application.getResources().getConfiguration().toString());
	}
}
