/*
 * Declares the calls the prefs service answers, each naming the preference file it works on, and
 * the stub a service extends to serve them. The stub hands incoming transactions to BinderCalls,
 * which matches the code to a method by its place in the name-sorted list, so adding, removing or
 * renaming a method here shifts the codes of the methods after it.
 */
package org.bridevo.prefs;

import android.database.CursorWindow;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

/** The prefs service's binder interface: named preference files read, written and listened to. */
public interface PrefsBinder extends IInterface {
    /**
     * Written as the interface token of every call and checked by the stub, and the key under
     * which the stub registers itself for local lookup.
     */
    String DESCRIPTOR = "org.bridevo.prefs.PrefsBinder";

    float getFloat(String prefName, String name, float defVal);
    int getInt(String prefName, String name, int defVal);
    long getLong(String prefName, String name, long defVal);
    boolean getBoolean(String prefName, String name, boolean defVal);
    String getString(String prefName, String name, String defVal);
    List<String> getStringSet(String prefName, String name);
    /** The file's values as a marshalled Bundle in the one cell of a window, or null if empty. */
    CursorWindow getAll(String prefName);
    boolean contains(String prefName, String name);
    void putFloat(String prefName, String name, float value);
    void putInt(String prefName, String name, int value);
    void putLong(String prefName, String name, long value);
    void putBoolean(String prefName, String name, boolean value);
    void putString(String prefName, String name, String value);
    void putStringSet(String prefName, String name, List<String> value);
    void putBundle(String prefName, Bundle value);
    void putAll(String prefName, Map map);
    void remove(String prefName, String name);
    void clear(String prefName);
    void addCallback(String prefName, PrefsChangeCallback callback);
    void removeCallback(String prefName, PrefsChangeCallback callback);
    void addKeyCallback(String prefName, String name, PrefsChangeCallback callback);
    void removeKeyCallback(String prefName, String name, PrefsChangeCallback callback);

    abstract class PrefsBinderStub extends Binder implements PrefsBinder {
        public PrefsBinderStub() {
            // Registers the stub under DESCRIPTOR, so asInterface in the same process returns this
            // object and calls run directly without a Parcel.
            attachInterface(this, DESCRIPTOR);
        }

        public static PrefsBinder asInterface(IBinder binder) {
            return BinderCalls.asInterface(binder, PrefsBinder.class, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes BinderCalls does not recognise go to Binder's own handling.
            return BinderCalls.onTransact(this, PrefsBinder.class, DESCRIPTOR, code, data, reply)
                    || super.onTransact(code, data, reply, flags);
        }
    }
}
