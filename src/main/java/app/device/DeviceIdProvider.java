package app.device;

import android.content.Context;

import app.sdk.SdkInfo;

import org.velraria.ShuzilmManager;

/** The device-risk id: the Shumeng query id of this install, once the Shumeng SDK has started. */
public class DeviceIdProvider {
    /**
     * volatile because request builders read it from other threads. It stays null until a query id
     * arrives.
     */
    public static volatile String deviceId;

    private final Context context;

    public DeviceIdProvider(Context context) {
        this.context = context;
    }

    /** Starts the Shumeng SDK if nothing has yet and keeps its query id when it is there. */
    public void loadDeviceId() {
        String channelId = SdkInfo.getChannelId();
        String sessionId = SdkInfo.getSessionId();
        ShuzilmManager.init(context, sessionId, channelId);
        String id = ShuzilmManager.getQueryId(context, channelId, sessionId);
        // A null id keeps the last one rather than clearing it.
        if (id != null) {
            deviceId = id;
        }
    }
}
