package app.storage;

import android.content.Context;
import android.preference.PreferenceManager;

/** Values other parts keep in the app's default preferences. */
public final class PrefStore {
    private PrefStore() {
    }

    /** The device token stored under the key; "" when none is. */
    public static String getDeviceToken(Context context, String key) {
        // A value stored under the key that is not a String makes this throw ClassCastException.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }
}
