/*
 * Logs its start to the daemon's listener with source "pluto", since PlutoService starts it, then
 * stops itself. START_NOT_STICKY keeps the system from recreating it.
 */
package com.lachesis.innerservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lachesis.daemon.LachesisDaemon;

/** Started by the daemon service: logs its start and stops. */
public class InnerService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LachesisDaemon.onServiceStart(this, "pluto");
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
