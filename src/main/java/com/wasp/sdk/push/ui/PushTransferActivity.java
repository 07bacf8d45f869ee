package com.wasp.sdk.push.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.wasp.sdk.push.PushNotifier;
import com.wasp.sdk.push.PushNotifyCallback;

/** Opened by a push notification's click: hands its link to the app (web link or app link), then closes. */
public class PushTransferActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String uri = getIntent().getStringExtra("extra_uri");
        PushNotifyCallback callback = PushNotifier.getCallback();
        // With no callback, or no link, nothing opens.
        if (callback != null && !TextUtils.isEmpty(uri)) {
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                callback.loadUrlByLiteBrowser(getIntent().getStringExtra("extra_id"), uri);
            } else {
                callback.openXapplink(uri);
            }
        }
        // Always finishes, so the activity never stays on screen.
        finish();
    }
}
