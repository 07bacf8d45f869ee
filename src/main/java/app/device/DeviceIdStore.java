/*
 * Wraps the "device_ids" SharedPreferences, opening them through the given context on every call,
 * with typed getters and setters by key. getClientId does not read these preferences; it takes the
 * session id from ChannelManager.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.channel.ChannelManager;

/**
 * Identifiers and flags kept for this device.
 */
public final class DeviceIdStore {

    private static final String PREFS = "device_ids";

    private DeviceIdStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply persists in the background; reads in this process see the value at once.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * The SDK's client id of this install (ChannelManager's); defValue while there is none.
     */
    public static String getClientId(Context context, String defValue) {
        String id = ChannelManager.getSessionId();
        // An empty id counts the same as null, so defValue is returned for both.
        return TextUtils.isEmpty(id) ? defValue : id;
    }
}
