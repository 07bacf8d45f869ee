/*
 * Binder interface for change notices, with a stub that serves them through BinderCalls; its one
 * method has transaction code FIRST_CALL_TRANSACTION + 0.
 */
package org.bridevo.prefs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Hears a change of a preference file served by the prefs service (binder interface). */
public interface PrefsChangeCallback extends IInterface {
    String DESCRIPTOR = "org.bridevo.prefs.PrefsChangeCallback";

    void onPrefsChanged(String prefName, String key);

    abstract class Stub extends Binder implements PrefsChangeCallback {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Used by BinderCalls on the serving side to wrap a callback binder read from a call's
         * arguments, so the service can call back into the registering process.
         */
        public static PrefsChangeCallback asInterface(IBinder binder) {
            return BinderCalls.asInterface(binder, PrefsChangeCallback.class, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return BinderCalls.onTransact(this, PrefsChangeCallback.class, DESCRIPTOR, code, data, reply)
                    || super.onTransact(code, data, reply, flags);
        }
    }
}
