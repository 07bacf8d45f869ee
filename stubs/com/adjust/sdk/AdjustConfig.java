/*
 * Stand-in for the Adjust SDK's AdjustConfig (see Adjust): the start settings, called members only.
 */
package com.adjust.sdk;

import android.content.Context;
import android.text.TextUtils;

public class AdjustConfig {
    final Context context;
    final String appToken;
    final String environment;
    double delayStart;
    boolean sendInBackground;
    OnAttributionChangedListener attributionListener;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setDelayStart(double seconds) {
        delayStart = seconds;
    }

    /** Whether to keep sending while the app is in the background. */
    public void a(boolean enabled) {
        sendInBackground = enabled;
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        attributionListener = listener;
    }

    boolean isValid() {
        return context != null && !TextUtils.isEmpty(appToken)
                && ("sandbox".equals(environment) || "production".equals(environment));
    }
}
