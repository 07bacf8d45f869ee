/*
 * Reports the app's version code under a caller-given tag through ShuzilmManager, for a random
 * sample of calls that have a client id.
 */
package app.stats3;

import android.content.Context;
import android.text.TextUtils;

import app.stats.ReflectiveConfig;

import org.velraria.ShuzilmListener;
import org.velraria.ShuzilmManager;

import java.util.Random;

public class LifecycleReporter {
    /**
     * Shared by all callers and seeded with the current time.
     */
    private static Random random = new Random(System.currentTimeMillis());
    private static int sampleRate = 30;

    public static void reportVersion(Context context, ReflectiveConfig config, String tag) {
        if (config == null) {
            return;
        }
        String clientId = config.getClientID();
        if (TextUtils.isEmpty(clientId)) {
            return;
        }
        // nextInt(100) yields 0 to 99, and only values above 30 are dropped, so 31 of 100 calls go
        // through.
        if (random.nextInt(100) > sampleRate) {
            return;
        }

        ShuzilmManager.setData("id", clientId);
        // The version code is sent as a string, for example 120 becomes "120"; the listener
        // ignores the result.
        ShuzilmManager.onEvent(context, tag, String.valueOf(config.getVersionCode()), clientId, new ShuzilmListener() {
            @Override
            public void handler(String result) {
            }
        });
    }
}
