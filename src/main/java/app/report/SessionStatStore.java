package app.report;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Per-url transfer statistics of the last request: time to first byte, read time and rate.
 */
public final class SessionStatStore {

    private static final String PREFS = "session_stats";

    private SessionStatStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveTimes(Context context, String url, long firstByteTime, long readTime) {
        // Keys are the url plus a suffix, so each url keeps one entry of each kind, overwritten by
        // the next request. apply writes in the background.
        prefs(context).edit()
                .putLong(url + ".first_byte", firstByteTime)
                .putLong(url + ".read", readTime)
                .apply();
    }

    /**
     * @param rate bytes per millisecond
     */
    public static void saveRate(Context context, String url, int rate) {
        // For example, 2048 bytes read in 4 ms are saved as 512.
        prefs(context).edit().putInt(url + ".rate", rate).apply();
    }
}
