/*
 * Stand-in for the cloud-messaging transport's message (Firebase Cloud Messaging), which can't be
 * had here. Not part of the program: the data map and sent time of a message that
 * FirebaseMessagingService (stand-in) took from its intent.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Bundle extras;

    RemoteMessage(Bundle extras) {
        this.extras = extras;
    }

    /** The message's data, without the transport's own google.* keys. */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            if (!key.startsWith("google.") && extras.get(key) instanceof String) {
                data.put(key, extras.getString(key));
            }
        }
        return data;
    }

    public long getSentTime() {
        return extras.getLong("google.sent_time");
    }
}
