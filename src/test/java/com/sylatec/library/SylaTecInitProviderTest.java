/*
 * Checks that SylaTecInitProvider, created from its manifest entry before the launcher activity as
 * the host does it, leaves each SDK it starts configured and talking to its backend. start()
 * builds that order and is shared with SylaTecSDKTest, as is awaitUploads, which keeps collecting
 * the analytics uploads BackendStandIn has received until a predicate holds. The test sets a
 * status collector before startup, asserts on the singletons each part fills, then polls for
 * backend paths, cloud content, the referrer channel and the status upload. Last, it checks that
 * currentActivity follows resume and pause.
 */
package com.sylatec.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import app.device.poll.ReferrerManager;
import app.notify.UpdateManager;
import app.sdk.SdkInfo;

import backend.AnalyticsBackend;
import backend.BackendStandIn;

import com.facebook.j;
import com.gartatra.sniperb.UnityPlayerActivity;
import com.tracking.state.SessionTracker;
import com.wasp.sdk.push.PushSdk;

import crash.report.CrashHandler;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SylaTecInitProviderTest {

    /** The host's start: the provider the manifest declares, then the launcher activity. */
    static ActivityController<UnityPlayerActivity> start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The ProviderInfo comes from the package manager, so the provider gets the manifest's
        // authority and meta-data.
        ProviderInfo info = app.getPackageManager().getProviderInfo(
                new ComponentName(app, SylaTecInitProvider.class), 0);
        // The provider is created first so whatever it registers on the application is in place
        // before the activity's lifecycle begins.
        Robolectric.buildContentProvider(SylaTecInitProvider.class).create(info);
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    }

    /** Waits until the analytics uploads received so far hold a match. */
    static List<AnalyticsBackend.Upload> awaitUploads(BackendStandIn standIn, Runnable trigger,
                                                      Predicate<List<AnalyticsBackend.Upload>> match) throws Exception {
        // Up to 150 rounds with 100 ms sleeps, about 15 seconds; the list is rebuilt from all
        // exchanges each round, so the predicate always sees the full history, not only new
        // arrivals.
        for (int i = 0; i < 150; i++) {
            if (trigger != null) {
                // The trigger runs before every check, for callers whose uploads go out only after
                // some event.
                trigger.run();
            }
            List<AnalyticsBackend.Upload> uploads = new ArrayList<>();
            for (BackendStandIn.Exchange exchange : standIn.received()) {
                // Exchanges whose decoded body is not an analytics upload are skipped.
                if (exchange.decoded instanceof AnalyticsBackend.Upload) {
                    uploads.add(AnalyticsBackend.upload(exchange));
                }
            }
            if (match.test(uploads)) {
                return uploads;
            }
            Thread.sleep(100);
        }
        // Reached only when no round satisfied the predicate.
        throw new AssertionError("no such upload");
    }

    @Test
    public void startLeavesEachPartRunning() throws Exception {
        BackendStandIn standIn = BackendStandIn.start();
        // Set before start(); the status upload awaited near the end must carry the value this
        // collector puts.
        SylaTecSDK.setStatusCollector(data -> data.put("game_level_s", "7"));
        ActivityController<UnityPlayerActivity> controller = start();

        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertEquals("https://r.gamesdk.example", ReferrerManager.getInstance().getConfig().getActivateServerHost());
        assertNotNull(UpdateManager.getInstance().getConfig());
        assertEquals("sniperb-push", PushSdk.getConfig().getAppId());
        assertEquals("sniperb", PushSdk.getConfig().getPid());
        assertEquals("fcm", PushSdk.getPushType());
        assertSame(RuntimeEnvironment.getApplication(), j.application);
        assertEquals("SNIPERBFLURRYKEY", SessionTracker.apiKey);
        // The list is compared in order, so the session start and init must be logged before the
        // activity's start event.
        assertEquals(Arrays.asList("onSessionStarted", "init", "MainActivityStart"), SessionTracker.events);
        // This build has a Flurry key, so the event reaches SessionTracker; SylaTecSDKTest removes
        // the key and expects the opposite.
        SylaTecSDK.logByFlurry("level_up");
        assertTrue(SessionTracker.events.contains("level_up"));

        // Cloud sync, Odin and the default consent outside Europe reach their backends.
        for (String path : new String[]{"/v6/c/u", "/v6/f/u", "/v4/u/w", "/host/v1/rp"}) {
            // Each path waits up to 15 seconds in turn, so later paths also gain the time spent
            // waiting for earlier ones.
            assertNotNull(path, standIn.await(path, 15000));
        }
        assertTrue(SylaTecSDK.isPersonalizedAdEnable());
        // The synced cloud config and the activation's channel, as the game reads them.
        for (int i = 0; i < 150 && SylaTecSDK.getCloudFileContent("notice.txt").isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals("Welcome back, commander.\n", SylaTecSDK.getCloudFileContent("notice.txt"));
        assertEquals("", SylaTecSDK.getCloudFileContent("absent.txt"));
        assertEquals("More games", SylaTecSDK.getCloudAttributeValue("gc_title", "none"));
        assertEquals("none", SylaTecSDK.getCloudAttributeValue("absent", "none"));
        assertEquals(SdkInfo.getClientId(), SylaTecSDK.getCID());
        assertFalse(SylaTecSDK.getCID().isEmpty());
        Application app = RuntimeEnvironment.getApplication();
        // The referrer broadcast is re-sent each round, and the main looper is advanced 500 ms,
        // until the channel reads partner_a or 300 rounds pass.
        for (int i = 0; i < 300 && !"partner_a".equals(SylaTecSDK.getChannelID()); i++) {
            app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=partner_a"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        assertEquals("partner_a", SylaTecSDK.getChannelID());
        // Analytics is registered: the status upload carries the game's status map.
        awaitUploads(standIn, null, uploads -> uploads.stream().anyMatch(u -> "7".equals(u.states.get("game_level_s"))));

        // The lifecycle callbacks track the resumed activity only.
        assertSame(controller.get(), SylaTecInitProvider.currentActivity);
        // After pause the field must be cleared, so it holds an activity only between resume and
        // pause.
        controller.pause();
        assertNull(SylaTecInitProvider.currentActivity);
    }
}
