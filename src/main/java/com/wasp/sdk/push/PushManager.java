package com.wasp.sdk.push;

import android.os.Bundle;

/** Extra values the app adds to the client's registration (push.client.ClientInfo). */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    /**
     * The same Bundle on every call, so values put into it last for the whole process.
     */
    private final Bundle extras = new Bundle();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public Bundle getExtras() {
        return extras;
    }
}
