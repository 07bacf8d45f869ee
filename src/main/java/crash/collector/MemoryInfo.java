/*
 * Records this process's used heap over its maximum under "heap", and the device's available over
 * total memory under "availMem". " low" is appended when the system reports low memory, as in
 * "900000000/4000000000 low".
 */
package crash.collector;

import android.app.ActivityManager;
import android.content.Context;

import org.zalronor.crash.CrashHost;
import org.zalronor.crash.DataCollector;

/** The heap of this process and the device's free memory at the crash. */
public class MemoryInfo extends DataCollector {

    private final Context context;

    public MemoryInfo(Context context) {
        this.context = context;
    }

    @Override
    public void collect(CrashHost report, Thread thread, Throwable throwable) {
        CrashHost.KeyValueStore store = report.getKeyValueStore();
        Runtime runtime = Runtime.getRuntime();
        // Evaluated left to right, so the subtraction is done as numbers before the result is
        // joined into a string.
        store.putString("heap", runtime.totalMemory() - runtime.freeMemory() + "/" + runtime.maxMemory());
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        store.putString("availMem", info.availMem + "/" + info.totalMem + (info.lowMemory ? " low" : ""));
    }
}
