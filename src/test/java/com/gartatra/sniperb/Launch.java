/*
 * Drives the app's startup under Robolectric the way the host does and prints what came of it
 * instead of asserting. BackendStandIn is started first, every provider in the package info is
 * created, and then the activity resolved for MAIN/LAUNCHER is taken to visible. The test then
 * advances the main looper alongside real time for three seconds so that work started during
 * startup can run. Finally it prints the state each SDK singleton was left in and every exchange
 * BackendStandIn received.
 */
package com.gartatra.sniperb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;

import android.os.Looper;

import app.device.poll.ReferrerManager;
import app.notify.UpdateManager;

import backend.BackendStandIn;

import com.facebook.j;
import com.sylatec.library.SylaTecInitProvider;
import com.tracking.state.SessionTracker;
import com.wasp.sdk.push.PushSdk;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The program's start, as Android does it: the host creates each content provider that the
 * manifest declares, then the MAIN/LAUNCHER activity, and takes it through create, start and
 * resume. Run with {@code mvn -q test -Dtest=Launch}.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        // Started before any provider so that requests made while providers and the activity are
        // created are already captured by received().
        BackendStandIn standIn = BackendStandIn.start();
        Context context = RuntimeEnvironment.getApplication();
        PackageManager pm = context.getPackageManager();
        // GET_PROVIDERS is needed for the providers field to be filled; when the manifest declares
        // none the array is null, hence the check below.
        ProviderInfo[] providers = pm.getPackageInfo(context.getPackageName(),
                PackageManager.GET_PROVIDERS).providers;
        if (providers != null) {
            for (ProviderInfo info : providers) {
                // Each provider is created by reflection from its declared class name and given
                // its own ProviderInfo, so it sees the manifest's authority and meta-data;
                // creation follows the array's order.
                Robolectric.buildContentProvider(
                        (Class<ContentProvider>) Class.forName(info.name)).create(info);
                System.out.println("provider created: " + info.name);
            }
        }

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Only the first match is used; an empty result would throw IndexOutOfBoundsException, so
        // a launcher activity must be declared in this package.
        ResolveInfo launcher = pm.queryIntentActivities(main, 0).get(0);
        // Making the intent explicit gives the activity the same intent it would get when
        // launched, with its component filled in.
        main.setClassName(context, launcher.activityInfo.name);
        // visible() attaches the window's decor view, which findViewById on android.R.id.content
        // below relies on.
        Activity activity = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(launcher.activityInfo.name), main)
                .create().start().resume().visible().get();
        // An activity that finished itself during create is still returned here, so its state is
        // printed rather than assumed.
        System.out.println("activity started: " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : " (resumed)"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View view = content.getChildAt(i);
            System.out.println("  shows: " + view.getClass().getName()
                    + (view.isFocused() ? " (focused)" : ""));
        }

        // What SylaTecInitProvider started, and what its parts sent to the backends meanwhile
        // (the main looper's clock moves on with the real one).
        for (int i = 0; i < 30; i++) {
            // Both clocks must move: the sleep lets worker threads run, and idleFor runs
            // main-looper tasks posted with delays; 30 rounds of 100 ms make three seconds.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // get(null) below works only because the field is static.
        Field current = SylaTecInitProvider.class.getDeclaredField("currentActivity");
        current.setAccessible(true);
        // Prints whatever handler is the default at this point, not a fixed class.
        System.out.println("crash handler installed: "
                + Thread.getDefaultUncaughtExceptionHandler().getClass().getName());
        System.out.println("activation started: "
                + ReferrerManager.getInstance().getConfig().getActivateServerHost());
        System.out.println("update SDK: " + (UpdateManager.getInstance().getConfig() != null));
        System.out.println("push set up: app " + PushSdk.getConfig().getAppId() + ", type "
                + PushSdk.getPushType());
        System.out.println("Flurry session: key " + SessionTracker.apiKey + ", events "
                + SessionTracker.events);
        System.out.println("Facebook started: " + (j.application != null));
        System.out.println("current activity tracked: " + (current.get(null) == activity));
        // Lists each request in the order received() returns it.
        for (BackendStandIn.Exchange exchange : standIn.received()) {
            System.out.println("  backend got: " + exchange.method + " " + exchange.host + exchange.path);
        }
    }
}
