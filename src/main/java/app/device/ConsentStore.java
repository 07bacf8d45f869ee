/*
 * Stores the personalized-ads choice as one boolean in the "consent" preferences; isEnabled reads
 * false until setEnabled has stored a choice.
 */
package app.device;

import android.content.Context;

/**
 * The user's consent to personalized ads.
 */
public final class ConsentStore {

    static final String PREFS = "consent";
    static final String KEY_ENABLED = "personalized_ad_enabled";

    private ConsentStore() {
    }

    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ENABLED, false);
    }

    public static void setEnabled(Context context, boolean enabled) {
        // apply writes to disk in the background, but a following isEnabled in this process
        // already sees the new value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    /** The same stored choice as {@link #isEnabled}. */
    public static boolean isPersonalizedAdEnabled(Context context) {
        return isEnabled(context);
    }
}
