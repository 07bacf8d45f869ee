package app.device;

import android.content.Context;

/** Where the host app keeps the phone ids that XrgConfig.getPhoneIdList hands on. */
public final class IdPrefKeys {
    public static final String PHONE_ID_KEY = "phone_id";

    private IdPrefKeys() {
    }

    public static String prefsName(Context context) {
        // For the package com.example this is "com.example_phone_ids".
        return context.getPackageName() + "_phone_ids";
    }
}
