package com.wasp.sdk.push;

/** Holds the app's notification callback; PushResourceRegistry hands out the same one. */
public class PushNotifier {
    /**
     * Volatile so that a callback set on one thread is seen by the notification and click threads.
     */
    private static volatile PushNotifyCallback callback;

    public static void setCallback(PushNotifyCallback cb) {
        callback = cb;
    }

    public static PushNotifyCallback getCallback() {
        return callback;
    }
}
