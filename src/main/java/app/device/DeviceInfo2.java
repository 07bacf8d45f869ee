package app.device;

import android.content.Context;
import android.provider.Settings;

/**
 * Device facts for requests.
 */
public final class DeviceInfo2 {

    private DeviceInfo2() {
    }

    /**
     * The device's Android id; "" when it has none.
     */
    public static String getDeviceKey(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }
}
