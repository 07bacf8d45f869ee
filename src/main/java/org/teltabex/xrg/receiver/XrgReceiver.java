package org.teltabex.xrg.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.device.poll.ReferrerManager;

import attribution.ChannelUtils;

import org.teltabex.client.ReceiverConfig;

/**
 * Takes the install referrer broadcast: keeps the referrer and triggers a config fetch
 * ("referrer_bn"). Holds the app's ReceiverConfig, which ReceiverNotifier calls.
 */
public class XrgReceiver extends BroadcastReceiver {
    public static final String ACTION_INSTALL_REFERRER = "com.android.vending.INSTALL_REFERRER";

    /**
     * volatile, so the thread that notifies sees the latest setConfig.
     */
    static volatile ReceiverConfig config;

    public static void setConfig(ReceiverConfig receiverConfig) {
        config = receiverConfig;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent == null ? null : intent.getStringExtra("referrer");
        // A broadcast without a referrer is ignored and nothing is stored.
        if (TextUtils.isEmpty(referrer)) {
            return;
        }
        ChannelUtils.saveReferrer(referrer, "install_referrer", true);
        ReferrerManager.broadcastAction("referrer_bn", referrer);
    }
}
