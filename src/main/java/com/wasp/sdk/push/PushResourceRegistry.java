package com.wasp.sdk.push;

/**
 * Gives resource lookup the same object PushNotifier holds, with no copy of its own.
 */
public class PushResourceRegistry {
    /** The callback set through PushNotifier.setCallback, or null. */
    public static PushResourceProvider getProvider() {
        return PushNotifier.getCallback();
    }
}
