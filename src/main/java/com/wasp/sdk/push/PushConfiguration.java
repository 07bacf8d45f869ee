package com.wasp.sdk.push;

/** The app's push settings: the push app id and the product id (manifest PUSH_APP_ID, PRODUCT_APP_ID). */
public interface PushConfiguration {
    /**
     * The value read from manifest PUSH_APP_ID.
     */
    String getAppId();

    String getPid();
}
