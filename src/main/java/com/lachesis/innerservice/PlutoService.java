/*
 * On each start, logs the requester's source and starts the inner service named by the app's
 * provider. START_STICKY asks the system to recreate the service after it is killed.
 */
package com.lachesis.innerservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lachesis.common.ServiceClassProvider;
import com.lachesis.daemon.LachesisDaemon;

/** The daemon service: sticky; each start is logged and starts the inner service. */
public class PlutoService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // When the system recreates a sticky service it passes a null intent, which is logged as
        // "restart".
        LachesisDaemon.onServiceStart(this, intent == null ? "restart" : intent.getStringExtra("from_source_s"));
        ServiceClassProvider services = LachesisDaemon.provider(this);
        if (services != null) {
            startService(new Intent(this, services.getInnerServiceClass()));
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
