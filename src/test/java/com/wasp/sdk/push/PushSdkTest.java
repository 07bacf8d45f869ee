/*
 * Tests the push SDK's path from a Firebase message or token to stored messages, notifications,
 * click handling and backend registration. setUp configures PushSdk, the fcm push type and a
 * PushNotifier callback the same way for each test; the callback records in opened the links that
 * clicks open. A delivery reaches the SDK as a started service, which runStartedService builds and
 * runs by hand, so each delivery must be followed by one runStartedService call.
 */
package com.wasp.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;

import app.push.dispatch.PushMessageManager;
import app.push.model.PushMessage;
import app.sdk.SdkInfo;
import app.util.KeyValueStore;

import backend.BackendStandIn;
import backend.PushBackend;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.gson.JsonObject;
import com.wasp.sdk.push.ui.PushTransferActivity;
import com.wasp.sdk.push.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import push.notify.ChannelSpec;

@RunWith(RobolectricTestRunner.class)
public class PushSdkTest {
    private Application app;
    private final List<String> opened = new ArrayList<>();

    /** Sets the push SDK up the way SylaTecInitProvider.initPush does. */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SdkInfo.init(app);
        PushSdk.newBuilder(app).initConfiguration(new PushConfiguration() {
            @Override
            public String getAppId() {
                return "push-app";
            }

            @Override
            public String getPid() {
                return "product";
            }
        }).build();
        // The registration test expects this type as push_type.
        PushSdk.setPushType("fcm", new DefaultPushHandler());
        PushNotifier.setCallback(new PushNotifyCallback() {
            @Override
            public ChannelSpec getNotifyResources(int pushId) {
                // Every push id gets the same icon and channel; the icon is what the notification
                // test checks.
                ChannelSpec spec = new ChannelSpec();
                spec.notifyId = R.drawable.push_small_icon;
                spec.text = "";
                spec.channel = new NotificationChannel(spec.text, "Game PUSH", NotificationManager.IMPORTANCE_DEFAULT);
                return spec;
            }

            @Override
            public void loadUrlByLiteBrowser(String pushId, String url) {
                // Records the push id with the url so the test can tell which message each click
                // opened.
                opened.add(pushId + " " + url);
            }

            @Override
            public void openXapplink(String url) {
                opened.add(url);
            }
        });
    }

    /** The transport hands the message or token in; the host starts the service for it. */
    private void runStartedService() {
        // Removes one queued start request and runs it through create and onStartCommand as the
        // host would.
        Intent intent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(PushMessagingService.class, intent).create().startCommand(0, 1);
    }

    private void deliver(String id, String validSeconds, int type, String link) {
        Map<String, String> data = new HashMap<>();
        data.put("messageId", id);
        data.put("module", "3");
        data.put("messageType", "1");
        // The send time is now, in seconds; with validtime 3600 the message stays valid for an
        // hour, while 0 makes it already expired.
        data.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        data.put("validtime", validSeconds);
        // message_type doubles as the notification id read below (41 and 42), and action_main is
        // the link a click opens.
        data.put("body", "{\"message_type\":" + type + ",\"card_style\":2,\"title\":\"New season\","
                + "\"description\":\"Play now\",\"action_main\":\"" + link + "\"}");
        FirebaseMessagingService.deliverMessage(app, data, System.currentTimeMillis());
        runStartedService();
    }

    @Test
    public void cardMessagesAreStoredListedAndShownAndEachClickOpensItsOwnLink() {
        deliver("m1", "3600", 41, "https://example.org/season");
        // The duplicate m1 must not add a second stored message.
        deliver("m1", "3600", 41, "https://example.org/season");
        // validtime 0 keeps m2 out of the active list, yet its notification 42 is still shown and
        // clicked below.
        deliver("m2", "0", 42, "https://example.org/event");

        List<PushMessage> active = PushMessageManager.loadActiveMessages(app);
        // Only m1 is active: its duplicate was not stored again and m2 had already expired.
        assertEquals(1, active.size());
        assertEquals("m1", active.get(0).msgId);
        assertEquals(3, active.get(0).module);

        NotificationManager nm = (NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(41);
        assertNotNull(n);
        assertEquals("New season", shadowOf(n).getContentTitle().toString());
        assertEquals(R.drawable.push_small_icon, n.getSmallIcon().getResId());

        // The saved intent is what the notification's PendingIntent would deliver, so creating
        // PushTransferActivity with it plays the click.
        Intent click = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(PushTransferActivity.class.getName(), click.getComponent().getClassName());
        Robolectric.buildActivity(PushTransferActivity.class, click).create();
        Intent other = shadowOf(shadowOf(nm).getNotification(42).contentIntent).getSavedIntent();
        Robolectric.buildActivity(PushTransferActivity.class, other).create();
        // Clicks are recorded in order, and each carries its own message id and link.
        assertEquals("m1 https://example.org/season", opened.get(0));
        assertEquals("m2 https://example.org/event", opened.get(1));
    }

    @Test
    public void registrationReachesTheBackendAndInvalidIdsAreNotSent() throws Exception {
        BackendStandIn standIn = BackendStandIn.start();
        // clear() drops whatever was recorded before, so received() below counts only this test's
        // requests.
        standIn.clear();
        // A 512-character token of x characters must not be sent, so only the second token
        // registers.
        FirebaseMessagingService.deliverToken(app, new String(new char[512]).replace('\0', 'x'));
        runStartedService();
        FirebaseMessagingService.deliverToken(app, "token-1");
        runStartedService();

        BackendStandIn.Exchange exchange = standIn.await("/v1/register", 10000);
        assertNotNull(exchange);
        JsonObject registration = PushBackend.registration(exchange);
        assertEquals("token-1", registration.get("register_id").getAsString());
        assertEquals(SdkInfo.getClientId(), registration.get("client_id").getAsString());
        assertEquals("fcm", registration.get("push_type").getAsString());
        // Exactly one request arrived: the long token produced none.
        assertEquals(1, standIn.received().size());
        // The client id is also stored under _client_id in KeyValueStore.
        assertEquals(SdkInfo.getClientId(), KeyValueStore.get(app, "_client_id"));
    }
}
