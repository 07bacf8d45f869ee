/*
 * Drives the update-prompt path in one test. Offers from offer() go through the notifiers, and the
 * dialog activity is built from the captured intent. The notification's PendingIntent is fired, an
 * image load is left pending while collections run, and uploads received by BackendStandIn are
 * scanned for the upgrade event. Every Reporter callback appends a marker to reported. Most waits
 * poll in the same way: idle the main looper, sleep 100 ms, try again, up to a fixed count.
 */
package app.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import app.download.DownloadManager;
import app.market.AppInfo;
import app.prompt.PromptDialogActivity;
import app.sdk.SdkInfo;
import backend.AnalyticsBackend;
import backend.BackendStandIn;
import com.miralor.NoxSdk;
import com.miralor.NoxUpdateConfig;
import com.miralor.Reporter;
import com.sylatec.library.ACB;

import java.util.ArrayList;
import java.util.List;

import org.alex.analytics.AnalyticsFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * An offer, checked by the notifiers the update broadcast runs, is shown as the dialog
 * (title and button from the offer) or as the notification, whose click reaches the dispatch; an
 * upgrade is reported once; an image load that must fetch first reports back.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {
    /**
     * Markers come from recorder() and the image callback. The asserts only check membership, so
     * order and repeats do not matter.
     */
    final List<String> reported = new ArrayList<>();

    @Test
    public void offerShowsDialogThenNotificationWhoseClickIsDispatched() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app was upgraded from version 2 to 3 (ChannelManager records the change at start)
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 3;
        app.getSharedPreferences("sdk_channel", 0).edit().putLong("version_code", 2).commit();
        BackendStandIn standIn = BackendStandIn.start();
        SdkInfo.init(app);
        AnalyticsFactory.register(app, ACB.class);
        NoxUpdateConfig config = new NoxUpdateConfig() {
            @Override protected DownloadManager createDownloader() { return null; }
            @Override public int getNotificationIconRes() { return android.R.drawable.sym_def_app_icon; }
            @Override public String getOfficialUrl() { return null; }
            // Routes every reporter call into reported as a marker string.
            @Override public Reporter getNoxReporter() { return recorder(); }
        };
        NoxSdk.initialize(app, config);

        // flag 16: dialog offer, 256: shown without waiting for an activity; 32: notification offer
        new ActivityAwareNotifier(app, "auto").runCheckAsync(offer(app, 16 | 256, "k1"));
        // awaitStarted takes the intent off the started-activity queue, so the null check further
        // down sees only later starts.
        Intent started = awaitStarted(app);
        assertEquals(PromptDialogActivity.class.getName(), started.getComponent().getClassName());
        // setup runs the activity through create, start and resume, so it builds its dialog.
        Robolectric.buildActivity(PromptDialogActivity.class, started).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The title and button text come from the tenth and fourteenth fields passed in offer().
        assertEquals("Version 2 is out", ((TextView) dialog.findViewById(com.miralor.R.id.nox_dialog_title)).getText().toString());
        assertEquals("Update now", ((TextView) dialog.findViewById(com.miralor.R.id.nox_dialog_pos_button)).getText().toString());

        // a second prompt within the interval is not shown
        new ActivityAwareNotifier(app, "auto").runCheckAsync(offer(app, 16 | 256, "k1"));
        // runCheckAsync works off the test thread. The sleep and idle give a suppressed prompt the
        // same chance to start that the first one had.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        // another offer: PopupThrottle keeps the dialog's shown time and the notification's time under one key
        new ImageNotifier(app, "auto").runCheckAsync(offer(app, 32, "k2"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Up to 50 polls of 100 ms, about five seconds, for the notification to be posted.
        for (int i = 0; i < 50 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertTrue(reported.contains("shown"));
        // Fires the notification's PendingIntent as a tap would; the idle lets the resulting work
        // run before the check.
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // reported.toString() is the failure message, listing every marker seen.
        assertTrue(reported.toString(), reported.contains("deeplink"));

        // an image fetched first: its load reports back though a collection runs meanwhile
        standIn.route("/icon.png", ex -> { try { Thread.sleep(1000); } catch (InterruptedException e) { } return null; });
        new app.install.ImageLoader().load(app, "https://api.example/icon.png", new com.miralor.ImageLoader.ImageLoadCallback() {
            // Both outcomes add the same marker: the test checks that the callback is reached, not
            // that the image loaded.
            public void onLoaded(Bitmap b) { reported.add("image"); }
            public void onLoadFailed(String error) { reported.add("image"); }
        });
        for (int i = 0; i < 50 && !reported.contains("image"); i++) {
            // Forcing collections while the load waits exposes a pending load that could be
            // collected before it reports.
            System.gc();
            Thread.sleep(100);
        }
        assertTrue(reported.contains("image"));

        // the upgrade is reported once: the next start (init again) does not report it again
        UpdateManager.getInstance().init(app, config);
        Thread.sleep(1500);
        int upgrades = 0;
        for (int i = 0; i < 100 && upgrades == 0; i++) {
            // The broadcast is sent once per round, for up to 100 rounds; the loop ends after the
            // first round whose scan finds the event.
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            // Each round rescans every exchange received so far, and upgrades is never reset. The
            // loop therefore stops right after one full scan that counted one or more.
            for (BackendStandIn.Exchange e : standIn.received()) {
                AnalyticsBackend.Upload u = AnalyticsBackend.upload(e);
                // A null upload is treated as carrying no events.
                for (AnalyticsBackend.Event event : u != null ? u.events : new ArrayList<AnalyticsBackend.Event>()) {
                    if (event.id == 67285109) upgrades++;
                }
            }
        }
        // Exactly one event with that id across all uploads: the first start reported the upgrade
        // and the second did not repeat it.
        assertEquals(1, upgrades);
    }

    /**
     * Builds an offer for this app's own package, with the given flags and key and the current
     * time.
     */
    static AppInfo offer(Context c, int flags, String key) throws Exception {
        return new AppInfo(key, c.getPackageName(), 4, "SniperB", flags, "https://api.example/sniperb.apk", "", 0, "",
                "Version 2 is out", "Faster and smaller", "", "", "Update now", "", "", "", "SniperB 2", "", "",
                System.currentTimeMillis(), c.getPackageManager().getPackageInfo(c.getPackageName(), 0));
    }

    /**
     * Polls for about five seconds, idling the main looper before each look so posted starts
     * happen; then gives up with an AssertionError.
     */
    static Intent awaitStarted(Application app) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) return started;
            Thread.sleep(100);
        }
        throw new AssertionError("nothing started");
    }

    /**
     * Each of the nine callbacks appends its own marker to reported.
     */
    Reporter recorder() {
        return new Reporter() {
            public void reportApupReceived() { reported.add("apup"); }
            public void reportShown() { reported.add("shown"); }
            public void reportInstallClick() { reported.add("install"); }
            public void reportDeepLinkClick() { reported.add("deeplink"); }
            public void reportGpClick() { reported.add("gp"); }
            public void onConfirm() { reported.add("confirm"); }
            public void onCancel() { reported.add("cancel"); }
            public void onInstall() { reported.add("oninstall"); }
            public void onMarketLaunch() { reported.add("market"); }
        };
    }
}
