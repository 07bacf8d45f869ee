package crash.collector;

import org.zalronor.crash.CrashHost;
import org.zalronor.crash.DataCollector;

/** The thread that crashed (none for a caught or native report). */
public class ThreadInfo extends DataCollector {

    @Override
    public void collect(CrashHost report, Thread thread, Throwable throwable) {
        // Stored as name#id, e.g. "worker#17". With no thread the item is still written, with an
        // empty value.
        report.getKeyValueStore().putString("thread", thread == null ? "" : thread.getName() + "#" + thread.getId());
    }
}
