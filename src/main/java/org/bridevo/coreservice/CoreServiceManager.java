package org.bridevo.coreservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.bridevo.prefs.PrefsBinder;
import org.bridevo.prefs.PrefsService;

/** Binds the SDK's core service (the prefs service) and keeps its binder for the clients. */
public final class CoreServiceManager {
    private static volatile PrefsBinder prefs;
    /**
     * Guarded by the class lock in init. It is true once bindService has accepted the binding.
     */
    private static boolean bound;

    private CoreServiceManager() {
    }

    public static synchronized void init(Context context) {
        if (bound) {
            return;
        }
        // getApplicationContext can return null in some contexts, so the given context is used
        // instead.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // If bindService refuses, bound stays false and a later init tries again.
        bound = app.bindService(new Intent(app, PrefsService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Wrapped through BinderCalls: the stub itself in the service's process, a proxy
                // elsewhere.
                prefs = PrefsBinder.PrefsBinderStub.asInterface(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Cleared when the service goes away, so clients fall back until it reconnects.
                prefs = null;
            }
        }, Context.BIND_AUTO_CREATE);
    }

    /** The prefs service's binder, or null while it is not bound. */
    public static PrefsBinder getPrefs() {
        return prefs;
    }
}
