package org.alex.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import app.event.builder.EventBuilder;
import app.sdk.SdkInfo;
import app.stats2.PrefsHelper;

import backend.AnalyticsBackend;
import backend.BackendStandIn;

import com.sylatec.library.ACB;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTriggersTest {

    @Test
    public void startResetsCountersOfAnOlderVersionAndServerSettingsDriveUploads() throws Exception {
        BackendStandIn standIn = BackendStandIn.start();
        // The count the backend sends back in its reply to the status upload. The SDK is expected
        // to adopt it.
        AnalyticsBackend.maxEventCount = 3;
        Application app = RuntimeEnvironment.getApplication();
        SdkInfo.init(app);
        // Counters left by version 0 of the app.
        PrefsHelper.putInt("l_v_c", 0);
        // Checked below to have dropped below 40 once start has seen the older l_v_c.
        PrefsHelper.putInt("_count_hb_t", 40);
        AnalyticsFactory.register(app, ACB.class);
        AnalyticsFactory.setCollectStatusListener(status -> status.putString("ready_s", "1"));

        // The status upload's reply carries the server's event count.
        AnalyticsFactoryTest.awaitUpload(standIn, null, u -> u.states.containsKey("ready_s"));
        // The setting arrives after the reply, off this thread, so it is polled up to 50 times,
        // 100 ms apart.
        for (int i = 0; i < 50 && AnalyticsConstants.MAX_EVENT_COUNT_FOR_UPLOAD.getValue() != 3; i++) {
            Thread.sleep(100);
        }
        assertEquals(3, AnalyticsConstants.MAX_EVENT_COUNT_FOR_UPLOAD.getValue());
        // Both counters changed during register, so the older-version path ran at start.
        assertEquals(1, PrefsHelper.getInt("l_v_c", 0));
        assertTrue(PrefsHelper.getInt("_count_hb_t", 0) < 40);

        // Events sent only on request never start an upload by their count.
        EventBuilder module = AnalyticsFactory.forModule("level");
        for (int i = 1; i <= 3; i++) {
            // Three explicit-only events reach the count of 3 but must not start an upload.
            module.build().setExplicitOnly().reportWithData(100 + i, new Bundle());
        }
        // Gives a count-driven upload 1.5 s to appear. Any upload seen in that time, such as the
        // status one, may carry states but no events.
        Thread.sleep(1500);
        for (BackendStandIn.Exchange exchange : standIn.received()) {
            AnalyticsBackend.Upload upload = AnalyticsBackend.upload(exchange);
            assertTrue(upload == null || upload.events.isEmpty());
        }
        // An AUTO event that brings the kept events (the SDK's own ones too) to the count uploads
        // them all.
        module.reportWithData(200, new Bundle());
        AnalyticsBackend.Upload upload = AnalyticsFactoryTest.awaitUpload(standIn, null, u -> !u.events.isEmpty());
        int level = 0;
        JSONObject processStart = null;
        for (AnalyticsBackend.Event event : upload.events) {
            level += "level".equals(event.module) ? 1 : 0;
            if (event.id == 67252085) {
                processStart = new JSONObject(event.params);
            }
        }
        // The three explicit-only events go out with the AUTO one, all in the same upload.
        assertEquals(4, level);
        // The start's profile bundle reached the status reporter under its mode and process keys.
        assertEquals(1, processStart.getInt("current_process_count_l"));
        assertEquals(app.getPackageName(), processStart.getString("name_s"));
    }
}
