/*
 * Stores the brand, model, SDK level as a decimal string, release name and build fingerprint from
 * android.os.Build under fixed keys. The thread and throwable are not used, so the values are the
 * same for every crash.
 */
package crash.collector;

import android.os.Build;

import org.zalronor.crash.CrashHost;
import org.zalronor.crash.DataCollector;

/** The device and system build the crash happened on. */
public class SystemInfo extends DataCollector {

    @Override
    public void collect(CrashHost report, Thread thread, Throwable throwable) {
        CrashHost.KeyValueStore store = report.getKeyValueStore();
        store.putString("brand", Build.BRAND);
        store.putString("model", Build.MODEL);
        store.putString("sdk", String.valueOf(Build.VERSION.SDK_INT));
        store.putString("release", Build.VERSION.RELEASE);
        store.putString("fingerprint", Build.FINGERPRINT);
    }
}
