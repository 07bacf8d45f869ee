package attribution;

import android.net.Uri;
import android.text.TextUtils;

import app.sdk.SdkInfo;

/** Takes the channel a kept install referrer names (its utm_source) while the install has none. */
public final class ReferrerChannelResolver {

    private ReferrerChannelResolver() {
    }

    public static void applyReferrerChannel() {
        // The referrer is the raw query form, e.g. "utm_source=abc&utm_medium=cpc".
        String referrer = ChannelUtils.getReferrer();
        if (!TextUtils.isEmpty(referrer)) {
            // The "?" makes the referrer parse as a query, so the example gives "abc"; with no
            // utm_source it gives null, which saveChannel ignores. Unforced, so an existing
            // channel is kept.
            ChannelUtils.saveChannel(SdkInfo.getContext(), Uri.parse("?" + referrer).getQueryParameter("utm_source"), false);
        }
    }
}
