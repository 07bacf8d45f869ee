package com.wasp.sdk.push;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/** Takes the registration id and the messages of the cloud-messaging transport. */
public class PushMessagingService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String token) {
        // The application context is used so that the service's own context isn't held after it
        // stops.
        PushSdk.onNewToken(getApplicationContext(), token);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // The sent time is the server's send time in epoch milliseconds.
        PushSdk.onMessage(getApplicationContext(), message.getData(), message.getSentTime());
    }
}
