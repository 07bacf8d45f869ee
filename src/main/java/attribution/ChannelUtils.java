package attribution;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.channel.ChannelManager;
import app.sdk.SdkInfo;

/**
 * The install's attribution values: the Shumeng device id (getShumengId, kept by the Shumeng SDK in
 * "<package>_dna"), the referrer with its source, and the attributed channel.
 */
public final class ChannelUtils {
    /**
     * Holds only the referrer and its source; the Shumeng id is kept in the "<package>_dna" file
     * instead.
     */
    private static final String PREFS = "xrg_attribution";

    private ChannelUtils() {
    }

    /** The Shumeng device id; null until the Shumeng SDK has made it. */
    public static String getShumengId(Context context) {
        // Reads the Shumeng SDK's own file, so this returns whatever that SDK last wrote under
        // "device_id".
        return context.getSharedPreferences(context.getPackageName() + "_dna", Context.MODE_PRIVATE)
                .getString("device_id", null);
    }

    /** Makes the channel the install's channel when none is set yet, or always when forced. */
    public static void saveChannel(Context context, String channel, boolean force) {
        // An empty or null channel is never saved, even when forced; unforced, an existing channel
        // always wins.
        if (!TextUtils.isEmpty(channel) && (force || TextUtils.isEmpty(ChannelManager.getChannelId()))) {
            ChannelManager.updateChannel(channel);
        }
    }

    /** Keeps the referrer and its source when none is kept yet, or always when forced. */
    public static void saveReferrer(String referrer, String source, boolean force) {
        // apply() updates memory at once and disk later, so getReferrer sees the new value
        // straight after.
        SharedPreferences prefs = prefs();
        // An empty referrer is never kept, even when forced; unforced, the first kept referrer
        // stays.
        if (!TextUtils.isEmpty(referrer) && (force || TextUtils.isEmpty(getReferrer()))) {
            prefs.edit().putString("referrer", referrer).putString("referrer_source", source).apply();
        }
    }

    public static String getReferrer() {
        return prefs().getString("referrer", null);
    }

    private static SharedPreferences prefs() {
        return SdkInfo.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
