/*
 * Polls for a Shumeng id. When a non-empty one is found, it sets the channel flag
 * nrf_act_has_shumeng_id to 1 and broadcasts shumeng_poll_bn. isSatisfied reads that flag, so a
 * later load ends at once after success. A change to the device_id key in the package's _dna
 * preferences calls refresh.
 */
package app.device.poll;

import android.content.SharedPreferences;
import android.text.TextUtils;

import attribution.ChannelUtils;

import app.sdk.SdkInfo;

import app.channel.ChannelManager;

public class ShumengIdPoller extends PreferenceWatcher implements SharedPreferences.OnSharedPreferenceChangeListener {

    ShumengIdPoller() {
        super();
    }

    @Override
    protected void load() {
        // Up to six attempts, one second apart, until the id becomes available
        for (int i = 6; i > 0; i--) {
            if (!isSatisfied()) {
                // A null or empty Shumeng id both count as not yet available.
                if (TextUtils.isEmpty(ChannelUtils.getShumengId(SdkInfo.getContext()))) {
                    try {
                        // Six one-second sleeps bound a fully failed load to about six seconds. An
                        // interrupt only cuts the current wait short, and the loop goes on.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // ignore
                    }
                } else {
                    ChannelManager.putLong("nrf_act_has_shumeng_id", 1L);
                    ReferrerManager.broadcastAction("shumeng_poll_bn", "");
                    break;
                }
            } else {
                break;
            }
        }
    }

    @Override
    protected boolean isSatisfied() {
        return ChannelManager.isSet("nrf_act_has_shumeng_id");
    }

    @Override
    protected String getPrefsName() {
        // The preferences name is the package name plus "_dna"; for example, com.example gives
        // com.example_dna.
        return SdkInfo.getContext().getPackageName() + "_dna";
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key != null && key.equals("device_id")) {
            refresh();
        }
    }
}
