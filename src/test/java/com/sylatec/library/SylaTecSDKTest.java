/*
 * Exercises SylaTecSDK's public calls after a full start through SylaTecInitProviderTest.start(),
 * with the Flurry key removed from the app's meta-data so that part stays off. The first test logs
 * analytics events, then uses awaitUploads with a connectivity broadcast as trigger until every
 * expected event id has been uploaded; events() regroups the uploads by id with their params
 * parsed as JSON so single fields can be checked. The other tests cover the share chooser, which
 * needs a resumed activity, and the consent flag and pass-through calls.
 */
package com.sylatec.library;

import static com.sylatec.library.SylaTecInitProviderTest.awaitUploads;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;

import app.sdk.SdkInfo;

import backend.AnalyticsBackend;
import backend.BackendStandIn;

import com.facebook.appevents.AppEventsLogger;
import com.gartatra.sniperb.UnityPlayerActivity;
import com.tracking.state.SessionTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SylaTecSDKTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendStandIn standIn;
    private ActivityController<UnityPlayerActivity> controller;

    @Before
    public void start() throws Exception {
        // Started before the provider so uploads made during startup are captured.
        standIn = BackendStandIn.start();
        // This build without a Flurry key: Flurry stays off.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("FLURRY_API_KEY");
        controller = SylaTecInitProviderTest.start();
    }

    /** The uploaded events' fields by event id. */
    private static Map<Integer, List<JSONObject>> events(List<AnalyticsBackend.Upload> uploads) {
        Map<Integer, List<JSONObject>> events = new HashMap<>();
        for (AnalyticsBackend.Upload upload : uploads) {
            for (AnalyticsBackend.Event event : upload.events) {
                try {
                    // Events with the same id from several uploads are appended in upload order;
                    // params that are not valid JSON fail the test instead of being skipped.
                    events.computeIfAbsent(event.id, id -> new ArrayList<>()).add(new JSONObject(event.params));
                } catch (JSONException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return events;
    }

    @Test
    public void gameEventsReachTheAnalyticsBackendWithTheirFields() throws Exception {
        SylaTecSDK.logAdvContentShow("level_end", "video");
        SylaTecSDK.logAdvContentClick("level_end", "video");
        SylaTecSDK.logPaySuccess("t1", "gp", "XX1", 0.99, 100, "gems", 2);
        SylaTecSDK.logQuestCompleted(3, 5000);
        // Gender code 3 is rejected, while 2 is accepted and uploaded as gender_s F, as checked
        // below.
        assertThrows(IllegalArgumentException.class, () -> SylaTecSDK.logRegister("acc", "mail", 20, 3));
        SylaTecSDK.logRegister("acc", "mail", 20, 2);
        // A nested object in the custom params is rejected; the flat one is uploaded unchanged in
        // custom_params_s.
        assertThrows(IllegalArgumentException.class, () -> SylaTecSDK.logCustomEvent("boss", "{\"a\":{\"b\":1}}"));
        SylaTecSDK.logCustomEvent("boss", "{\"hp\":3}");
        Bundle extra = new Bundle();
        extra.putString("screen_s", "home");
        SylaTecSDK.logClick("play", extra);

        // All six ids must have arrived before any field is read; containsAll ignores order and
        // duplicates.
        List<Integer> ids = Arrays.asList(84038773, 84047477, 84046965, 84047989, 84047221, 67262581);
        Map<Integer, List<JSONObject>> events = events(awaitUploads(standIn, () -> {
            // Each polling round sends a connectivity-change broadcast and runs the main looper so
            // its receivers handle it.
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
        }, uploads -> events(uploads).keySet().containsAll(ids)));
        // Show and click share this id, so the click is picked by its status_s; get() fails the
        // test if no click arrived.
        JSONObject ad = events.get(84038773).stream()
                .filter(e -> "content_click".equals(e.optString("status_s"))).findFirst().get();
        assertEquals("video", ad.getString("ad_type_s"));
        assertTrue(ad.has("take_l"));
        assertEquals("sniperb", ad.getString("app_id_s"));
        // The ad event carries the SDK's client id as account id, while the register event below
        // carries the account passed in.
        assertEquals(SdkInfo.getClientId(), ad.getString("account_id_s"));
        JSONObject pay = events.get(84047477).get(0);
        // For these arguments the currency type is reported as unknown, while the price 0.99 and
        // count 2 come through as double and long fields.
        assertEquals("unknown", pay.getString("currency_type_s"));
        assertEquals(0.99, pay.getDouble("real_coin_num_d"), 0);
        assertEquals(2, pay.getLong("iap_num_l"));
        JSONObject quest = events.get(84046965).get(0);
        // logQuestCompleted(3, 5000) yields status c and completion time 5000.
        assertEquals("c", quest.getString("quest_status_s"));
        assertEquals(5000, quest.getLong("complete_time_l"));
        JSONObject register = events.get(84047989).get(0);
        assertEquals("F", register.getString("gender_s"));
        assertEquals("acc", register.getString("account_id_s"));
        assertEquals("{\"hp\":3}", events.get(84047221).get(0).getString("custom_params_s"));
        JSONObject click = events.get(67262581).get(0);
        // The Bundle's entries are merged into the click event's fields next to its name.
        assertEquals("play", click.getString("name_s"));
        assertEquals("home", click.getString("screen_s"));
    }

    @Test
    public void shareTextStartsAChooserFromTheResumedActivityOnly() {
        // With a resumed activity the chooser wraps a send intent whose subject and text are the
        // second and third arguments.
        SylaTecSDK.shareText("Share", "Sniper", "Join me");
        Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Join me", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Sniper", send.getStringExtra(Intent.EXTRA_SUBJECT));

        // Once paused there is no current activity, so the same call starts nothing and does not
        // fail.
        controller.pause();
        SylaTecSDK.shareText("Share", "Sniper", "Join me");
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void consentAndPassThroughs() {
        // Outside Europe personalized ads start enabled, and the user's choice overrides that.
        assertFalse(SylaTecSDK.isEurope());
        assertTrue(SylaTecSDK.isPersonalizedAdEnable());
        SylaTecSDK.setPersonalizedAdAgree(false);
        assertFalse(SylaTecSDK.isPersonalizedAdEnable());

        SylaTecSDK.logByAdjust("abc123");
        // The Adjust call is observed only through its log line under the Adjust tag.
        assertTrue(ShadowLog.getLogsForTag("Adjust").stream().anyMatch(l -> l.msg.startsWith("Event abc123 tracked")));
        Bundle params = new Bundle();
        SylaTecSDK.logByFacebook("fb_level", params);
        // The last entry AppEventsLogger recorded holds the event name at index 0.
        assertEquals("fb_level", AppEventsLogger.logged.get(AppEventsLogger.logged.size() - 1)[0]);
        SylaTecSDK.logByFlurry("level_up");
        // With the key removed in start(), the Flurry event is dropped, unlike in
        // SylaTecInitProviderTest.
        assertFalse(SessionTracker.events.contains("level_up"));
    }
}
