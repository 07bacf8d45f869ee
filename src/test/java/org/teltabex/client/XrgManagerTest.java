package org.teltabex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import app.channel.ChannelManager;
import app.sdk.SdkInfo;
import app.startup.task.ConfigFetchTask;

import backend.BackendStandIn;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.bridevo.prefs.HttpConfigStore;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.teltabex.base.TeltabexHelper;

@RunWith(RobolectricTestRunner.class)
public class XrgManagerTest {

    /**
     * Checks the condition before each round, for up to 150 rounds. Each round advances the main
     * looper clock by 500 ms and sleeps 100 ms, so at most 75 s of looper time and about 15 s of
     * real time pass before the final assert fails. A supplier with side effects repeats them
     * every round.
     */
    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    private static List<BackendStandIn.Exchange> configFetches(BackendStandIn standIn) {
        List<BackendStandIn.Exchange> fetches = new CopyOnWriteArrayList<>();
        for (BackendStandIn.Exchange exchange : standIn.received()) {
            // Exact match on the Host header, so user-tag requests to the analytics-update host
            // are not counted as config fetches.
            if ("r.gamesdk.example".equals(exchange.host)) {
                fetches.add(exchange);
            }
        }
        return fetches;
    }

    @Test
    public void referrerEndsInTheAnsweredChannelWhichIsSyncedAndFetchesStopAt30() throws Exception {
        BackendStandIn standIn = BackendStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("com.adjustX.sdk.appToken", "tok123");
        // The metadata is in place before any init call here, and the Adjust log check below
        // depends on it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        SdkInfo.init(app);
        // Starts from a known channel, so the later change to partner_a can only come from the
        // referrer reply.
        ChannelManager.updateChannel("organic");

        // As SylaTecInitProvider starts it, then the first started activity.
        List<Boolean> activations = new CopyOnWriteArrayList<>();
        XrgManager.setReceiver(new XrgActivationListener() {
            @Override
            public void onActivateSuccess(boolean result) {
                activations.add(result);
            }
        });
        XrgManager.setConfig(new XrgDefaultConfig() {
            @Override
            public String getActivateServerHost() {
                return "https://r.gamesdk.example";
            }

            @Override
            public String getActivateServerPath() {
                return "";
            }

            @Override
            public String getUserTagServerHost() {
                return "https://analytics-update.gamesdk.example";
            }

            @Override
            public String getUserTagServerPath() {
                return "";
            }
        });
        XrgManager.init();

        // Adjust started in the main process with the manifest token.
        assertTrue(ShadowLog.getLogsForTag("Adjust").stream().anyMatch(l -> l.msg.contains("token tok123 in production")));

        // The install referrer reaches the backend, whose forced channel is stored.
        await(() -> {
            // The broadcast is sent again on every polling round until the stored channel becomes
            // partner_a.
            app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=partner_a"));
            return "partner_a".equals(ChannelManager.getChannelId());
        });
        // Keeps the last config fetch whose decoded JSON has a referrer. Fetches with no decoded
        // body are skipped; if none matches, sent stays null and the next line fails the test.
        JSONObject sent = null;
        for (BackendStandIn.Exchange fetch : configFetches(standIn)) {
            if (fetch.decoded != null && ((JSONObject) fetch.decoded).has("referrer")) {
                sent = (JSONObject) fetch.decoded;
            }
        }
        assertEquals("utm_source=partner_a", sent.getString("referrer"));
        assertTrue(ChannelManager.getLastFetchTime() > 0);
        await(() -> activations.contains(true));

        // A channel stored under "loki_kws_pref" that differs from the current one is synced.
        Bundle kws = new Bundle();
        kws.putString("channel", "partner_b");
        HttpConfigStore.putBundle(app, "loki_kws_pref", kws);
        await(() -> {
            app.sendBroadcast(new Intent(TeltabexHelper.TAGS_UPDATED_ACTION).setPackage(app.getPackageName()));
            return "partner_b".equals(ChannelManager.getChannelId());
        });

        // No more than 30 answered fetches in a process.
        Thread.sleep(1000);
        // Earlier steps have already made some fetches. Without a cap, 32 more would end well
        // above 30 (for example 3 + 32 = 35), so an exact 30 shows the per-process limit.
        for (int i = 0; i < 32; i++) {
            new ConfigFetchTask("referrer", true).run();
        }
        assertEquals(30, configFetches(standIn).size());
    }
}
