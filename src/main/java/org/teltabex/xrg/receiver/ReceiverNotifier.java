package org.teltabex.xrg.receiver;

import android.content.Context;

import app.sdk.SdkInfo;

import org.teltabex.client.ReceiverConfig;

/** Tells the app's ReceiverConfig, if one is set, that a config fetch for the action was answered. */
public final class ReceiverNotifier {

    private ReceiverNotifier() {
    }

    public static void notifyReceiver(Context context, String action) {
        // Read once, so a concurrent setConfig can't change it between the check and the call.
        ReceiverConfig config = XrgReceiver.config;
        if (config != null) {
            config.onActivateSuccess(SdkInfo.isActivated());
        }
    }
}
