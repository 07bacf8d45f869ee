package org.bridevo.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Opens the SDK's named preference files.
 */
public final class PrefsHelper {

    private PrefsHelper() {
    }

    public static SharedPreferences getSharedPrefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
