package com.wasp.sdk.push;

import push.notify.ChannelSpec;

/** Gives the icons and channel of a push notification, by the message type; null takes the defaults. */
public interface PushResourceProvider {
    /**
     * Returning null means the defaults are used.
     */
    ChannelSpec getNotifyResources(int pushId);
}
