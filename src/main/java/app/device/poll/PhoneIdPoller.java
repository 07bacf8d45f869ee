/*
 * Polls the referrer configuration for a phone id list. When the list is found, it sets the
 * channel flag nrf_act_has_device_id to 1 and broadcasts the device action. isSatisfied reads that
 * same flag, so a later load stops at its first check once the flag is set. A change to the phone
 * id key in the preferences named by getPrefsName calls refresh.
 */
package app.device.poll;

import android.content.SharedPreferences;

import app.device.IdPrefKeys;

import app.sdk.SdkInfo;

import app.channel.ChannelManager;

import java.util.List;

public class PhoneIdPoller extends PreferenceWatcher implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String TAG = "c.w.g";

    PhoneIdPoller() {
        super();
    }

    @Override
    protected void load() {
        // Up to three attempts, one second apart, until the phone id list is available
        for (int i = 3; i > 0; i--) {
            if (!isSatisfied()) {
                List<String> phoneIds;
                // A null list and an empty list both count as a miss. Each miss sleeps one second,
                // so three misses take about three seconds and set nothing.
                if ((phoneIds = ReferrerManager.getInstance().getConfig().getPhoneIdList()) == null || phoneIds.isEmpty()) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // ignore
                    }
                } else {
                    ChannelManager.putLong("nrf_act_has_device_id", 1L);
                    ReferrerManager.broadcastAction(ActionNames.deviceAction, "");
                    break;
                }
            } else {
                break;
            }
        }
    }

    @Override
    protected boolean isSatisfied() {
        return ChannelManager.isSet("nrf_act_has_device_id");
    }

    @Override
    protected String getPrefsName() {
        return IdPrefKeys.prefsName(SdkInfo.getContext());
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The null check comes before equals. Any other key in the same preferences is ignored.
        if (key != null && key.equals(IdPrefKeys.PHONE_ID_KEY)) {
            refresh();
        }
    }
}
