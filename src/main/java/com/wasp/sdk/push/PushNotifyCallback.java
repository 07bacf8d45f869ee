package com.wasp.sdk.push;

/** The app's side of a push notification: its resources, and where a click leads. */
public interface PushNotifyCallback extends PushResourceProvider {
    /**
     * pushId is the notification's "extra_id"; url is http or https.
     */
    void loadUrlByLiteBrowser(String pushId, String url);

    void openXapplink(String url);
}
