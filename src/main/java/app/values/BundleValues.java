package app.values;

import android.os.Bundle;
import android.text.TextUtils;

import app.stats.ReflectiveConfig;
import app.stats2.BundleUtils;

import java.util.ArrayList;

/**
 * The kinds of values an analytics bundle carries: integral numbers, decimals, booleans, strings
 * and lists of strings.
 */
public final class BundleValues {

    private BundleValues() {
    }

    private static boolean isCarried(Object value) {
        // A null value counts as carried.
        return value == null || BundleUtils.isIntegral(value) || BundleUtils.isDecimal(value)
                || BundleUtils.isBoolean(value) || BundleUtils.isString(value) || BundleUtils.isArrayList(value);
    }

    /**
     * Whether an event can be reported: a non-zero id, and only values of the carried kinds.
     */
    public static boolean accept(int eventId, Bundle data) {
        // An event with id 0 is never reported.
        if (eventId == 0) {
            return false;
        }
        // A null bundle with a non-zero id is accepted.
        if (data != null) {
            for (String key : data.keySet()) {
                // One empty key or uncarried value rejects the whole event.
                if (TextUtils.isEmpty(key) || !isCarried(data.get(key))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Puts the value into dest under key with its own kind; another kind is put as its text.
     */
    @SuppressWarnings("unchecked")
    public static void copyValue(String key, Object value, Bundle dest, Bundle src) {
        // The kinds are tried in this order, and the first match decides how the value is put.
        if (BundleUtils.isIntegral(value)) {
            dest.putLong(key, ((Number) value).longValue());
        } else if (BundleUtils.isDecimal(value)) {
            dest.putDouble(key, ((Number) value).doubleValue());
        } else if (BundleUtils.isBoolean(value)) {
            dest.putBoolean(key, (Boolean) value);
        } else if (BundleUtils.isArrayList(value)) {
            ArrayList<String> list = new ArrayList<>();
            // Each item becomes text, so a null item becomes "null".
            for (Object item : (ArrayList<Object>) value) {
                list.add(String.valueOf(item));
            }
            dest.putStringArrayList(key, list);
        } else {
            // A null value stays null; any other value, strings included, is put as its
            // String.valueOf text.
            dest.putString(key, value == null ? null : String.valueOf(value));
        }
    }

    /**
     * A config that names no upload server can't be used.
     */
    public static boolean isInvalid(ReflectiveConfig config) {
        return config == null || TextUtils.isEmpty(config.getServerUrl());
    }
}
