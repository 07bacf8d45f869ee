/*
 * Keeps per-event counts in a Properties map saved to the private file alex_fs, and reports them
 * as summary events. start loads the file on the calling thread. After that, every change runs as
 * a message on the given looper, so handleMessage is the only writer of counters once loading is
 * done. countEvent increments a count and schedules a debounced flush. scheduleSummary reports
 * every positive count and clears the map. A one-time load step merges older counts kept in
 * preferences.
 */
package app.stats;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.stats2.PrefsHelper;
import app.stats2.StatsStore;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Set;

import app.util.StreamUtils;
import org.alex.analytics.AnalyticsFactory;

public class EventCounter implements Handler.Callback {

    /**
     * Only the first start creates a handler and the single EventCounter instance whose context
     * and pendingCount the messages use.
     */
    private static boolean initialized;
    private static final int MSG_LOAD = 4;
    private static final int MSG_MERGE_STATS = 3;
    private static final int MSG_FLUSH = 2;
    private static final int MSG_COUNT = 1;

    private static Handler handler;
    /**
     * Counts increments since the last successful flush; reaching 10 forces an immediate write.
     */
    private int pendingCount;
    private static Properties counters = new Properties();


    private final Context context;

    private EventCounter(Context context) {
        this.context = context;
    }

    /**
     * Each call cancels a pending summary and restarts the 3000 ms wait, so several quick calls
     * produce one summary. Does nothing before start.
     */
    public static void scheduleSummary() {
        if(handler == null)
            return;
        handler.removeMessages(MSG_MERGE_STATS);
        handler.sendEmptyMessageDelayed(MSG_MERGE_STATS, 3000);
    }

    public static void start(Context context, Looper looper) {
        if (initialized)
            return;
        initialized = true;
        handler = new Handler( looper, new EventCounter(context));

        FileInputStream fis = null;
        try {
            // A missing file throws FileNotFoundException, which is an IOException, so the first
            // start simply begins with empty counters.
            fis = context.openFileInput("alex_fs");
            if (fis != null) {
                counters.load(fis);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("name_s", "i_t_e");
                bundle.putString("text_s", "can not open alex_fs");
                AnalyticsFactory.getInstance().report(67247477, bundle);
            }
        } catch (IOException ignored) {
        } finally {
            if (fis != null)
                StreamUtils.closeQuietly(fis);
        }

        // Queued after the file load, so the preference merge adds to the counts already read from
        // the file.
        handler.sendEmptyMessage(MSG_LOAD);
    }

    public static void countEvent(String eventId) {
        if (handler == null)
            return;
        // Before start the handler is null and the count is lost.
        handler.sendMessage(handler.obtainMessage(MSG_COUNT, eventId));
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_COUNT) {
            String event = "count_" + (String) msg.obj;
            int count = Integer.parseInt(counters.getProperty(event, "0"));
            counters.setProperty(event, String.valueOf(++count));
            this.pendingCount++;
            // Example: nine counts 1 s apart keep pushing the write back, giving one write 3000 ms
            // after the ninth. The tenth count sends the flush to the front of the queue instead.
            handler.removeMessages(MSG_FLUSH);
            if (this.pendingCount < 10)
                handler.sendEmptyMessageDelayed(MSG_FLUSH, 3000);
            else
                handler.sendMessageAtFrontOfQueue(handler.obtainMessage(MSG_FLUSH));

        } else if (msg.what == MSG_FLUSH) {
            FileOutputStream fos = null;
            try {
                fos = context.openFileOutput("alex_fs", Context.MODE_PRIVATE);
                // Rewrites the whole file from the map; pendingCount resets only when this write
                // succeeds.
                counters.store(fos, null);
                pendingCount = 0;
            } catch (Exception e) {
                Bundle bundle = new Bundle();
                bundle.putString("name_s", "s_a_e");
                bundle.putString("text_s", e.getMessage());
                AnalyticsFactory.getInstance().report(67247477, bundle);
                // A failed write is reported, then retried every 3000 ms until one succeeds.
                handler.sendEmptyMessageDelayed(MSG_FLUSH, 3000);
            } finally {
                if (fos != null) {
                    StreamUtils.closeQuietly(fos);
                }
            }

        } else if (msg.what == MSG_MERGE_STATS) {
            for (Enumeration keys = counters.keys(); keys.hasMoreElements(); ) {
                String key = (String) keys.nextElement();
                if (key.startsWith("count_")) {
                    String event = key.substring("count_".length());
                    int count = 0;
                    try {
                        // Unparseable values count as 0 and are skipped rather than stopping the
                        // loop.
                        count = Integer.parseInt(counters.getProperty(key, "0"));
                    } catch (NumberFormatException ignored) {
                    }
                    // Example: {count_open=3, count_close=0} gives one report, with event_name_s
                    // "open" and event_count_l 3.
                    if (count > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("event_name_s", event);
                        bundle.putInt("event_count_l", count);
                        try {
                            Thread.sleep(1);
                        } catch (InterruptedException ignored) {
                        }
                        EventReporter.reportErrorCodeWithBundle(67297397, bundle);
                    }
                }
            }

            StatsStore.setLastSessionClearTime(System.currentTimeMillis());
            // Clears every key, not only count_ ones. The immediate flush then empties the file as
            // well, so a restart does not report the same counts again.
            counters.clear();
            handler.sendEmptyMessage(MSG_FLUSH);
        } else if (msg.what == MSG_LOAD) {
            Set<String> oldEventNames = PrefsHelper.getStringSet("_e_n_s", null);
            if (oldEventNames != null) {
                boolean fire = false;
                // Example: preferences hold count_open=2 and the file held count_open=5, so the
                // map ends with count_open=7.
                for (String event : oldEventNames) {
                    int count = PrefsHelper.getInt("count_" + event, 0);
                    if (count > 0) {
                        String key = "count_" + event;
                        int loadedCount = Integer.parseInt(counters.getProperty(key, "0"));
                        counters.setProperty(key, String.valueOf(count + loadedCount));
                        fire = true;
                    }
                }
                // The loop reads names only from this set, so removing it is what keeps the merge
                // from adding the same counts again at the next start.
                PrefsHelper.removeKey("_e_n_s");
                if (fire)
                    handler.sendEmptyMessageDelayed(MSG_FLUSH, 3000);
            }
        }
        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }
}
