/*
 * Checks PrefsService as reached through CoreServiceManager and HttpConfigStore, and as a remote
 * binder. The first test binds the service's own binder and registers a callback for one key. The
 * second hides the local interface, so every call is marshalled through transactions, and
 * registers a callback for a whole pref name.
 */
package org.bridevo.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bridevo.coreservice.CoreServiceManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsServiceTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each callback records "pref/key". JUnit makes a new instance per test, so heard starts empty
     * in both tests.
     */
    final List<String> heard = new ArrayList<>();
    final PrefsChangeCallback callback = new PrefsChangeCallback.Stub() {
        @Override
        public void onPrefsChanged(String prefName, String key) {
            heard.add(prefName + "/" + key);
        }
    };

    @Test
    public void clientWritesReachTheServiceAndCallbacksHearThem() {
        // The host's part: the service CoreServiceManager binds is created and hands out its binder.
        IBinder binder = Robolectric.buildService(PrefsService.class).create().get().onBind(new Intent());
        // Makes bindService for the PrefsService component hand back the binder built above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PrefsService.class), binder);
        CoreServiceManager.init(app);
        // Lets the pending bind finish on the main looper before getPrefs is read.
        shadowOf(Looper.getMainLooper()).idle();
        PrefsBinder prefs = CoreServiceManager.getPrefs();
        assertNotNull(prefs);
        // Only the flags key of dl is watched, so the write to other below is not heard.
        prefs.addKeyCallback("dl", "flags", callback);

        HttpConfigStore.putLong(app, "dl", "flags", 7L);
        HttpConfigStore.putInt(app, "dl", "other", 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The value written through HttpConfigStore is read back through PrefsHelper, which sees
        // the same store.
        assertEquals(7L, PrefsHelper.getLong(app, "dl", "flags", -1L));
        assertEquals(Arrays.asList("dl/flags"), heard);
        // getAll keeps the written type, so the value compares equal to a boxed long.
        assertEquals(7L, HttpConfigStore.getAll(app, "dl").get("flags"));

        HttpConfigStore.remove(app, "dl");
        assertTrue(HttpConfigStore.getAll(app, "dl").isEmpty());
    }

    @Test
    public void callsFromAnotherProcessAreMarshalled() {
        // A binder seen from another process: no local interface, so calls go through transactions.
        PrefsBinder remote = PrefsBinder.PrefsBinderStub.asInterface(new PrefsProvider(app) {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                // With no local interface, asInterface returns a proxy instead of the object
                // itself.
                return null;
            }
        });
        // A callback on the whole pref name hears every key written under it, in write order.
        remote.addCallback("p", callback);
        remote.putString("p", "name", "v");
        remote.putStringSet("p", "set", Arrays.asList("a", "b"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("v", remote.getString("p", "name", null));
        assertEquals(2, remote.getStringSet("p", "set").size());
        // An absent key gives the passed default, and the zero delta requires exactly that value.
        assertEquals(1.5f, remote.getFloat("p", "none", 1.5f), 0f);
        assertTrue(remote.contains("p", "name"));
        assertEquals(Arrays.asList("p/name", "p/set"), heard);
    }
}
