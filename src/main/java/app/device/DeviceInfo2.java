package app.device;

import android.content.Context;

import app.channel.ChannelSource;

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
        return ChannelSource.getDeviceId(context);
    }
}
