package app.windowtoken;

import android.os.Environment;
import android.os.StatFs;

import org.zalronor.crash.CrashHost;
import org.zalronor.crash.DataCollector;

/** Free and total bytes of the data partition at the crash. */
public class DiskCollector extends DataCollector {

	@Override
	public void collect(CrashHost crashHost, Thread thread, Throwable throwable) {
		// Environment.getDataDirectory is the data partition, the one that holds app data.
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		// Stored as "available/total" in bytes, e.g. "1073741824/34359738368".
		crashHost.getKeyValueStore().putString("disk", stat.getAvailableBytes() + "/" + stat.getTotalBytes());
	}
}
