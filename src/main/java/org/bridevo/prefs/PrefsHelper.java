/*
 * Static wrappers over Android SharedPreferences: each call opens the named file in private mode
 * and reads one value, or edits and applies. Bundle and Map writes go key by key through put,
 * which picks the typed setter from each value's runtime class.
 */
package org.bridevo.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Opens the SDK's named preference files and reads and writes them in this process; the prefs
 * service ({@link PrefsProvider}) serves other processes from here.
 */
public final class PrefsHelper {

    private PrefsHelper() {
    }

    public static SharedPreferences getSharedPrefs(Context context, String name) {
        // The system caches each named file, so opening it on every call does not reread the disk
        // each time.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static float getFloat(Context c, String pref, String key, float def) {
        return getSharedPrefs(c, pref).getFloat(key, def);
    }

    public static int getInt(Context c, String pref, String key, int def) {
        return getSharedPrefs(c, pref).getInt(key, def);
    }

    public static long getLong(Context c, String pref, String key, long def) {
        return getSharedPrefs(c, pref).getLong(key, def);
    }

    public static boolean getBoolean(Context c, String pref, String key, boolean def) {
        return getSharedPrefs(c, pref).getBoolean(key, def);
    }

    public static String getString(Context c, String pref, String key, String def) {
        return getSharedPrefs(c, pref).getString(key, def);
    }

    public static Set<String> getStringSet(Context c, String pref, String key) {
        // null, not an empty set, when the key is absent.
        return getSharedPrefs(c, pref).getStringSet(key, null);
    }

    public static Map<String, ?> getAll(Context c, String pref) {
        return getSharedPrefs(c, pref).getAll();
    }

    public static boolean contains(Context c, String pref, String key) {
        return getSharedPrefs(c, pref).contains(key);
    }

    public static void putFloat(Context c, String pref, String key, float value) {
        // apply updates the in-memory values at once and writes the file in the background; no
        // result or error comes back.
        getSharedPrefs(c, pref).edit().putFloat(key, value).apply();
    }

    public static void putInt(Context c, String pref, String key, int value) {
        getSharedPrefs(c, pref).edit().putInt(key, value).apply();
    }

    public static void putLong(Context c, String pref, String key, long value) {
        getSharedPrefs(c, pref).edit().putLong(key, value).apply();
    }

    public static void putBoolean(Context c, String pref, String key, boolean value) {
        getSharedPrefs(c, pref).edit().putBoolean(key, value).apply();
    }

    public static void putString(Context c, String pref, String key, String value) {
        getSharedPrefs(c, pref).edit().putString(key, value).apply();
    }

    public static void putStringSet(Context c, String pref, String key, Set<String> value) {
        getSharedPrefs(c, pref).edit().putStringSet(key, value).apply();
    }

    public static void putBundle(Context c, String pref, Bundle bundle) {
        // One editor for all keys, so the whole bundle is applied together rather than one write
        // per key.
        SharedPreferences.Editor editor = getSharedPrefs(c, pref).edit();
        for (String key : bundle.keySet()) {
            put(editor, key, bundle.get(key));
        }
        editor.apply();
    }

    public static void putAll(Context c, String pref, Map<?, ?> map) {
        SharedPreferences.Editor editor = getSharedPrefs(c, pref).edit();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            // Keys are turned into text with String.valueOf, so a null key is stored as "null".
            put(editor, String.valueOf(e.getKey()), e.getValue());
        }
        editor.apply();
    }

    public static void remove(Context c, String pref, String key) {
        getSharedPrefs(c, pref).edit().remove(key).apply();
    }

    public static void clear(Context c, String pref) {
        getSharedPrefs(c, pref).edit().clear().apply();
    }

    private static void put(SharedPreferences.Editor editor, String key, Object value) {
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof List || value instanceof Set) {
            Set<String> set = new HashSet<>();
            for (Object o : (Iterable<?>) value) {
                set.add(String.valueOf(o));
            }
            editor.putStringSet(key, set);
        } else if (value != null) {
            editor.putString(key, value.toString());
        }
    }
}
