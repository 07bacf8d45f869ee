/*
 * Gives SDK code static reads and writes of named preference files, each routed through prefs():
 * the core service's binder once CoreServiceManager has one, otherwise a PrefsProvider kept in
 * this process. init only starts the bind, so calls made before the service connects still work,
 * on the local provider.
 */
package org.bridevo.prefs;

import android.content.Context;
import android.database.CursorWindow;
import android.os.Bundle;
import android.os.Parcel;

import org.bridevo.coreservice.CoreServiceManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Client of the prefs service: reads and writes the named preference files through its binder;
 * until the service is bound, through a provider in this process.
 */
public final class HttpConfigStore {
    private static PrefsBinder local;

    private HttpConfigStore() {
    }

    public static void init(Context context) {
        CoreServiceManager.init(context);
    }

    static synchronized PrefsBinder prefs(Context context) {
        // Checked on every call, so callers switch to the service as soon as it connects and fall
        // back to the local provider if it disconnects.
        PrefsBinder prefs = CoreServiceManager.getPrefs();
        if (prefs != null) {
            return prefs;
        }
        // Built once and reused; the lock on prefs keeps two threads from creating two providers.
        if (local == null) {
            local = new PrefsProvider(context);
        }
        return local;
    }

    public static String getString(Context context, String pref, String key, String def) {
        return prefs(context).getString(pref, key, def);
    }

    public static int getInt(Context context, String pref, String key, int def) {
        return prefs(context).getInt(pref, key, def);
    }

    public static long getLong(Context context, String pref, String key, long def) {
        return prefs(context).getLong(pref, key, def);
    }

    public static List<String> getList(Context context, String pref, String key) {
        return prefs(context).getStringSet(pref, key);
    }

    /** The file's values, empty if it has none. */
    public static Map<String, Object> getAll(Context context, String pref) {
        Map<String, Object> map = new HashMap<>();
        CursorWindow window = prefs(context).getAll(pref);
        if (window != null) {
            // The window's single cell at row 0, column 0 holds the Bundle as marshalled Parcel
            // bytes; the window is closed once they are copied out.
            byte[] bytes = window.getBlob(0, 0);
            window.close();
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the position at the end of the data, so it is reset before
            // readBundle.
            parcel.setDataPosition(0);
            Bundle bundle = parcel.readBundle(HttpConfigStore.class.getClassLoader());
            parcel.recycle();
            for (String key : bundle.keySet()) {
                map.put(key, bundle.get(key));
            }
        }
        return map;
    }

    /** The file's values, as KeywordReporter reads them. */
    public static Map<String, Object> getMap(Context context, String pref) {
        return getAll(context, pref);
    }

    public static void putInt(Context context, String pref, String key, int value) {
        prefs(context).putInt(pref, key, value);
    }

    public static void putLong(Context context, String pref, String key, long value) {
        prefs(context).putLong(pref, key, value);
    }

    public static void put(Context context, String pref, String key, long value) {
        putLong(context, pref, key, value);
    }

    public static void putBundle(Context context, String pref, Bundle bundle) {
        prefs(context).putBundle(pref, bundle);
    }

    /** Removes the whole file's values. */
    public static void remove(Context context, String pref) {
        // clear, not remove: every key of the file goes, not one.
        prefs(context).clear(pref);
    }
}
