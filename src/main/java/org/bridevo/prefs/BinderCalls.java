/*
 * Turns a binder interface into remote calls by reflection: asInterface hands a caller either the
 * local object or a proxy that writes the interface token and arguments into a Parcel and
 * transacts, and onTransact on the serving side reads them back in the same order and invokes the
 * method on the target. Both sides derive a method's transaction code from the same name-sorted
 * list, so they agree only while both processes see the same interface.
 */
package org.bridevo.prefs;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The marshalling of the binder interfaces: a call is transaction FIRST_CALL_TRANSACTION + the
 * index of its method (by name), its arguments and result written as Parcel values, callbacks as
 * binders.
 */
final class BinderCalls {

    private BinderCalls() {
    }

    private static List<Method> methods(Class<?> type) {
        Method[] methods = type.getDeclaredMethods();
        // Sorting by name gives an order both processes can rebuild; for PrefsBinder, clear sorts
        // third after addCallback and addKeyCallback, so its code is FIRST_CALL_TRANSACTION + 2.
        Arrays.sort(methods, Comparator.comparing(Method::getName));
        return Arrays.asList(methods);
    }

    /** The object itself in its own process, else a proxy that transacts with the binder. */
    @SuppressWarnings("unchecked")
    static <T extends IInterface> T asInterface(final IBinder binder, final Class<T> type, final String descriptor) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(descriptor);
        if (type.isInstance(local)) {
            return (T) local;
        }
        final List<Method> methods = methods(type);
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Methods not declared on the interface itself, such as asBinder from IInterface, are
            // not transacted: asBinder returns the binder and the rest run on the binder object.
            if (method.getDeclaringClass() != type) {
                return method.getName().equals("asBinder") ? binder : method.invoke(binder, args);
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(descriptor);
                for (Object arg : args == null ? new Object[0] : args) {
                    // Callback objects go as binders so the server can call back into this
                    // process; onTransact reads them back with readStrongBinder.
                    if (arg instanceof IInterface) {
                        data.writeStrongBinder(((IInterface) arg).asBinder());
                    } else {
                        data.writeValue(arg);
                    }
                }
                binder.transact(IBinder.FIRST_CALL_TRANSACTION + methods.indexOf(method), data, reply, 0);
                reply.readException();
                return reply.readValue(type.getClassLoader());
            } finally {
                data.recycle();
                reply.recycle();
            }
        });
    }

    static boolean onTransact(Object target, Class<?> type, String descriptor, int code, Parcel data, Parcel reply)
            throws RemoteException {
        List<Method> methods = methods(type);
        int index = code - IBinder.FIRST_CALL_TRANSACTION;
        // Codes outside the method list return false so the stub's super.onTransact can handle the
        // binder's own transactions.
        if (index < 0 || index >= methods.size()) {
            return false;
        }
        data.enforceInterface(descriptor);
        Method method = methods.get(index);
        Class<?>[] types = method.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = types[i] == PrefsChangeCallback.class
                    ? PrefsChangeCallback.Stub.asInterface(data.readStrongBinder())
                    : data.readValue(type.getClassLoader());
        }
        try {
            Object result = method.invoke(target, args);
            reply.writeNoException();
            reply.writeValue(result);
        } catch (InvocationTargetException | IllegalAccessException e) {
            throw new RemoteException(String.valueOf(e.getCause()));
        }
        return true;
    }
}
