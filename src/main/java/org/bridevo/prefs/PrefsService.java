package org.bridevo.prefs;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The service that hosts the prefs binder for every process of the app. */
public class PrefsService extends Service {
    private PrefsProvider provider;

    @Override
    public IBinder onBind(Intent intent) {
        // One provider per service instance, so every bind gets the same binder.
        if (provider == null) {
            provider = new PrefsProvider(this);
        }
        return provider;
    }
}
