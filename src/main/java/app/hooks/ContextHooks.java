package app.hooks;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Where the SDK's parts meet the analytics SDK: the hook that takes their messages and events, and
 * the callbacks that add to the status upload.
 */
public final class ContextHooks {

    /** Takes the messages and events of the SDK's parts. */
    public interface Hook {
        void onMessage(String message);

        void onEvent(String moduleName, int eventId, Bundle data);
    }

    /** Adds values to the status upload. */
    public interface ContextCallback {
        void collect(Bundle status, Context context);
    }

    /**
     * Volatile, so a hook set on one thread is seen on others without locking; it is null until
     * setHooks is called.
     */
    private static volatile Hook hook;
    /**
     * Copy-on-write, so callbacks can be added while another thread iterates over the list,
     * without ConcurrentModificationException.
     */
    private static final List<ContextCallback> callbacks = new CopyOnWriteArrayList<>();

    private ContextHooks() {
    }

    public static void setHooks(Hook newHook) {
        hook = newHook;
    }

    /**
     * The shared list itself is returned, so callers add to it directly.
     */
    public static List<ContextCallback> getCallbacks() {
        return callbacks;
    }
}
