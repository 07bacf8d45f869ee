/*
 * Runs the analytics SDK end to end against a BackendStandIn. It registers the factory and waits
 * for the status upload that the collect-status listener fills. It then reports one module event
 * and one logger event, makes a connectivity broadcast upload them, and checks that an upload
 * whose callback throws does not block later uploads. awaitUpload is the shared polling helper,
 * and AnalyticsTriggersTest calls it too.
 */
package org.alex.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;

import analytics.core.AnalyticsManager;
import analytics.upload.EventUploader;
import app.sdk.SdkInfo;

import backend.AnalyticsBackend;
import backend.BackendStandIn;

import com.sylatec.library.ACB;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsFactoryTest {

    /** Waits for an analytics upload that matches. */
    static AnalyticsBackend.Upload awaitUpload(BackendStandIn standIn, Runnable trigger,
                                               Predicate<AnalyticsBackend.Upload> match) throws Exception {
        // Polls for up to 100 rounds with a 100 ms sleep each, so a match has about ten seconds to
        // appear before the AssertionError.
        for (int i = 0; i < 100; i++) {
            // A null trigger only waits, as for the status upload. A non-null trigger is rerun
            // every round, so a broadcast that was missed is sent again.
            if (trigger != null) {
                trigger.run();
            }
            // The whole received list is scanned each round, so an upload that arrived before this
            // call still matches.
            for (BackendStandIn.Exchange exchange : standIn.received()) {
                // Exchanges that AnalyticsBackend.upload cannot read as an upload come back null
                // and are skipped.
                AnalyticsBackend.Upload upload = AnalyticsBackend.upload(exchange);
                if (upload != null && match.test(upload)) {
                    return upload;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no such upload");
    }

    @Test
    public void eventsAndStatusReachTheBackendAfterRegister() throws Exception {
        BackendStandIn standIn = BackendStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        SdkInfo.init(app);
        AnalyticsFactory.register(app, ACB.class);
        // The listener adds the game_level_s key that the first awaitUpload waits for.
        AnalyticsFactory.setCollectStatusListener(status -> status.putString("game_level_s", "7"));

        // The status upload goes out once the SDK has started.
        AnalyticsBackend.Upload status = awaitUpload(standIn, null, u -> u.states.containsKey("game_level_s"));
        assertEquals("7", status.states.get("game_level_s"));
        assertEquals("1.9.0.7", status.states.get("alex_version"));
        assertEquals(app.getPackageName(), status.packageName);
        assertEquals(0, status.code);

        Bundle push = new Bundle();
        push.putString("action_s", "open");
        // Each event carries its own id, so it can be told apart in the upload below.
        AnalyticsFactory.forModule("push").reportWithData(0x4025875, push);
        Bundle game = new Bundle();
        game.putLong("level_l", 3);
        AnalyticsFactory.getLogger("GameOpe").reportWithData(84038773, game);

        // A network change uploads the kept events.
        AnalyticsBackend.Upload events = awaitUpload(standIn, () -> {
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // The broadcast is delivered on Robolectric's main looper, so idling it runs the
            // receiver within each polling round.
            shadowOf(Looper.getMainLooper()).idle();
        }, u -> u.events.size() >= 2);
        AnalyticsBackend.Event pushEvent = null;
        AnalyticsBackend.Event gameEvent = null;
        // The order of events in the upload is not relied on; each event is picked out by its id.
        for (AnalyticsBackend.Event event : events.events) {
            if (event.id == 0x4025875) {
                pushEvent = event;
            } else if (event.id == 84038773) {
                gameEvent = event;
            }
        }
        assertNotNull(pushEvent);
        assertNotNull(gameEvent);
        assertEquals("push", pushEvent.module);
        // Event params arrive as JSON text that holds the reported bundle's keys and values.
        assertEquals("open", new JSONObject(pushEvent.params).getString("action_s"));
        assertEquals("GameOpe", gameEvent.module);
        assertEquals(3, new JSONObject(gameEvent.params).getLong("level_l"));
        assertTrue(events.flags == 1);

        // An upload whose callback throws leaves the next upload free to run.
        CountDownLatch thrown = new CountDownLatch(1);
        CountDownLatch next = new CountDownLatch(1);
        // Up to 50 uploads are made, each given 200 ms. The first callback counts down thrown and
        // throws, and any later callback counts down next, which ends the loop.
        for (int i = 0; i < 50 && next.getCount() > 0; i++) {
            EventUploader.upload(new Bundle(), AnalyticsManager.getConfig(), code -> {
                if (thrown.getCount() > 0) {
                    thrown.countDown();
                    throw new IllegalStateException("callback failed");
                }
                next.countDown();
            });
            next.await(200, TimeUnit.MILLISECONDS);
        }
        // Both latches at zero show that the throwing callback ran and that a later upload still
        // completed.
        assertEquals(0, thrown.getCount());
        assertEquals(0, next.getCount());
    }
}
