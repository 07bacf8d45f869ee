/*
 * Static helpers over one private SharedPreferences file for crash state: last crash time,
 * per-process rapid-crash counts, a crash counter, current and previous app version, upload time
 * and privacy consent. Each call fetches the file again; nothing is cached here. Crash time,
 * upload time and consent use commit, which blocks until stored; the other writes use apply, which
 * returns before the disk write.
 */
package crash.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class CrashPrefs {


    private static final String KEY_APP_VERSION = "a_v";
    private static final String KEY_APP_VERSION_CODE = "a_v_c";
    public static final String KEY_CRASH_COUNT = "cc";
    public static final String KEY_LAST_CRASH_TIME = "l_crash_time";
    public static final String KEY_CRASH_COUNT_PREFIX = "crash_frequent_count_";
    private static final String KEY_LAST_APP_VERSION = "l_a_v";
    private static final String KEY_LAST_APP_VERSION_CODE = "l_a_v_c";
    private static final String KEY_HERA_PRIVACY_AGREE = "hera_privacy_agree";
    public static final String KEY_UPLOAD_TIME = "u_g_t";

    /**
     * null when the key is absent.
     */
    public static String getStringPref(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("c_g_s", Context.MODE_PRIVATE);
        return sp.getString(key, null);
    }

    /**
     * Starts from 0 when absent, so the first call stores 1.
     */
    public static void incrementCrashCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences("c_g_s", Context.MODE_PRIVATE);
        int count = sp.getInt(KEY_CRASH_COUNT, 0);
        ++count;
        sp.edit().putInt(KEY_CRASH_COUNT, count).apply();
    }

    /**
     * Uses a blocking commit, so handleCrash has the time stored before the process may be killed.
     */
    @SuppressLint("ApplySharedPref")
    public static void saveCrashTime(Context context, long time) {
        SharedPreferences sp = context.getSharedPreferences("c_g_s", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(KEY_LAST_CRASH_TIME, time);
        editor.commit();
    }

    public static void putIntPref(Context context, String key, int val) {
        SharedPreferences sp = context.getSharedPreferences("c_g_s", Context.MODE_PRIVATE);
        sp.edit().putInt(key, val).apply();
    }

    public static void putLongPref(Context context, String key, long val) {
        SharedPreferences sp = context.getSharedPreferences("c_g_s", Context.MODE_PRIVATE);
        sp.edit().putLong(key, val).apply();
    }

    /**
     * isPrivacyAgreed defaults to false, so silent caught-exception reports stay off until this
     * stores true.
     */
    @SuppressLint("ApplySharedPref")
    public static void savePrivacyAgree(Context context, boolean agree) {
        SharedPreferences sp = context.getSharedPreferences("c_g_s", Context.MODE_PRIVATE);
        sp.edit().putBoolean(KEY_HERA_PRIVACY_AGREE, agree).commit();
    }

    public static int getIntPref(Context context, String key, int defVal) {
        SharedPreferences sp = context.getSharedPreferences("c_g_s", Context.MODE_PRIVATE);
        return sp.getInt(key, defVal);
    }

    public static long getLongPref(Context context, String key, long defVal) {
        SharedPreferences sp = context.getSharedPreferences("c_g_s", Context.MODE_PRIVATE);
        return sp.getLong(key, defVal);
    }

    /**
     * Removes the key, so getCrashCount reads 0 again.
     */
    public static void resetCrashCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences("c_g_s", Context.MODE_PRIVATE);
        sp.edit().remove(KEY_CRASH_COUNT).apply();
    }

    /**
     * Committed synchronously; until it is first saved, getUploadTime returns 0 and
     * cleanExpiredFiles does nothing.
     */
    public static void saveUploadTime(Context context, long time) {
        SharedPreferences sp = context.getSharedPreferences("c_g_s", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(KEY_UPLOAD_TIME, time);
        editor.commit();
    }

    public static int getCrashCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences("c_g_s", Context.MODE_PRIVATE);
        return sp.getInt(KEY_CRASH_COUNT, 0);
    }

    /**
     * Only the version code decides a change: a new name with the same code counts as unchanged.
     * On first run, with no stored name, it returns true and records no previous version. A code
     * change moves the old pair to the last-version keys, so stored 7 and current 8 gives true and
     * last code 7.
     */
    public static boolean updateAppVersion(Context context, String currentVersion, int currentVersionCode) {
        boolean versionChanged = false;
        SharedPreferences sp = context.getSharedPreferences("c_g_s", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String savedVersion = sp.getString(KEY_APP_VERSION, null);
        if (TextUtils.isEmpty(savedVersion)) {
            editor.putString(KEY_APP_VERSION, currentVersion);
            editor.putInt(KEY_APP_VERSION_CODE, currentVersionCode);
            versionChanged = true;
        } else {
            // With a stored name but no code this reads -1, so any current code other than -1
            // counts as a change.
            int savedVersionCode = sp.getInt(KEY_APP_VERSION_CODE, -1);
            if (currentVersionCode != savedVersionCode) {
                editor.putString(KEY_APP_VERSION, currentVersion);
                editor.putInt(KEY_APP_VERSION_CODE, currentVersionCode);
                editor.putString(KEY_LAST_APP_VERSION, savedVersion);
                editor.putInt(KEY_LAST_APP_VERSION_CODE, savedVersionCode);
                versionChanged = true;
            }
        }
        editor.apply();
        return versionChanged;
    }

    /**
     * 0 when never saved.
     */
    public static long getUploadTime(Context context) {
        return getLongPref(context, KEY_UPLOAD_TIME, 0L);
    }

    public static boolean isPrivacyAgreed(Context context) {
        SharedPreferences sp = context.getSharedPreferences("c_g_s", Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_HERA_PRIVACY_AGREE, false);
    }

}
