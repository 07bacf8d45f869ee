/*
 * Stand-in for the cloud-messaging transport's client library (Firebase Cloud Messaging), which
 * can't be had here. Not part of the program. Like the transport, it hands the app's messaging
 * service (the one declared for com.google.firebase.MESSAGING_EVENT) a registration token or a
 * message (its data map and sent time) through a service intent; the service passes them to
 * onNewToken / onMessageReceived.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import java.util.Map;

public class FirebaseMessagingService extends Service {
    static final String ACTION = "com.google.firebase.MESSAGING_EVENT";

    /** The transport gave the app a registration token. */
    public static void deliverToken(Context context, String token) {
        context.startService(intent(context).putExtra("token", token));
    }

    /** The transport received a data message for the app. */
    public static void deliverMessage(Context context, Map<String, String> data, long sentTime) {
        Intent intent = intent(context).putExtra("google.sent_time", sentTime);
        for (Map.Entry<String, String> e : data.entrySet()) {
            intent.putExtra(e.getKey(), e.getValue());
        }
        context.startService(intent);
    }

    private static Intent intent(Context context) {
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
        ResolveInfo service = context.getPackageManager().resolveService(intent, 0);
        return intent.setClassName(context, service.serviceInfo.name);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent.hasExtra("token")) {
            onNewToken(intent.getStringExtra("token"));
        } else {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }
}
