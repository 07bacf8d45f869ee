package com.wasp.sdk.push;

/** The push SDK's fixed settings. */
public class PushSdkProp {
    private static final PushSdkProp INSTANCE = new PushSdkProp();

    public static PushSdkProp getInstance() {
        return INSTANCE;
    }

    /** Stored messages older than this many days (by server time) are removed. */
    public int getMessageRetainDays() {
        // For example, a message with server time a week and a day old is removed.
        return 7;
    }
}
