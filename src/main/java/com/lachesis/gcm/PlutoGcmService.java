package com.lachesis.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lachesis.daemon.LachesisDaemon;

/** The GCM-side reviver: logs its start, starts the daemon service again and stops. */
public class PlutoGcmService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Logged before reviving, so the log shows "gcm" before the daemon service's start.
        LachesisDaemon.onServiceStart(this, "gcm");
        LachesisDaemon.revive(this, "gcm");
        // Stops only if no later start came in meanwhile; not sticky, so the system won't restart
        // it.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
