/*
 * Starts cloud sync with the file and attribute URLs from BuildConfig and checks what comes back.
 * Key listeners hear the attribute group and the file, the data listener gets the group's map, and
 * the sync request carries the SDK locale. The read methods return synced values, or the given
 * defaults for absent items. A second sync that changes nothing must leave the listeners silent.
 */
package org.cloud.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import app.sdk.SdkInfo;

import backend.BackendStandIn;

import com.sylatec.library.BuildConfig;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CloudConfigTest {

    /**
     * Polls every 100 ms, up to 150 times, until the list reaches size. On timeout it returns
     * quietly and leaves the caller's assertion to report the failure.
     */
    static void await(List<String> changed, int size) throws InterruptedException {
        for (int i = 0; i < 150 && changed.size() < size; i++) {
            Thread.sleep(100);
        }
    }

    @Test
    public void syncedFileAndAttributeAreReadBackAndListenersHearTheChange() throws Exception {
        BackendStandIn standIn = BackendStandIn.start();
        standIn.clear();
        Application app = RuntimeEnvironment.getApplication();
        SdkInfo.init(app);
        // Concurrent collections are used because listeners are called while the test thread only
        // polls.
        List<String> changed = new CopyOnWriteArrayList<>();
        Map<String, Map<String, String>> data = new ConcurrentHashMap<>();
        // One listener covers two names, and each change adds its name, so two entries are
        // expected after the first sync.
        CloudConfig.addListener((CloudConfig.KeyListener) changed::add, "g_game_center", "notice.txt");
        // Stores each changed group's key-value map under the group's name.
        CloudConfig.addListener((CloudConfig.DataListener) data::put, "g_game_center");

        // As SylaTecInitProvider.initCloudSync starts it.
        CloudManager.instance.init(new CloudSyncConfig() {
            @Override
            public String getFileSyncUrl() {
                return BuildConfig.CLOUD_FILE_URL;
            }

            @Override
            public String getAttributeSyncUrl() {
                return BuildConfig.CLOUD_ATTRIBUTE_URL;
            }
        });
        await(changed, 2);
        assertEquals(2, changed.size());
        assertEquals("More games", data.get("g_game_center").get("gc_title"));
        // The body of the request to this path is JSON with a locale field.
        BackendStandIn.Exchange sync = standIn.await("/v6/c/u", 10000);
        assertEquals(String.valueOf(SdkInfo.getLocale()),
                new JSONObject(new String(sync.body, StandardCharsets.UTF_8)).getString("locale"));

        // As SylaTecSDK.getCloudFileContent and getCloudAttributeValue read them.
        try (InputStream in = CloudConfig.openFile(SdkInfo.getContext(), "notice.txt")) {
            assertEquals("Welcome back, commander.\n", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        assertEquals("More games", CloudConfig.getAttributeValue("gc_title", "none"));
        assertEquals("1", CloudConfig.getProperty("g_game_center", "gc_enabled", "0"));
        assertEquals("More games", CloudConfig.getProperty("g_game_center", "gc_title", "dflt"));
        // An absent file gives null, and an absent attribute or property gives the passed default.
        assertNull(CloudConfig.openFile(app, "absent.txt"));
        assertEquals("none", CloudConfig.getAttributeValue("absent", "none"));
        assertEquals("0", CloudConfig.getProperty("g_game_center", "absent", "0"));

        // A sync that brings nothing new tells no listener.
        CloudService.start();
        // No third change should come, so this wait runs its full length, which gives the second
        // sync time to run before the count is checked.
        await(changed, 3);
        assertEquals(2, changed.size());
    }
}
