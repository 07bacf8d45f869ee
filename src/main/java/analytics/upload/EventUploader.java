/*
 * Sends an extras bundle on the shared executor, with at most one upload running at a time. The
 * atomic flag is claimed before scheduling and released in a finally block after the callback,
 * which receives the HTTP response code.
 */
package analytics.upload;

import android.content.Context;
import android.os.Bundle;

import analytics.core.ThreadPools;
import app.sdk.SdkInfo;
import app.stats.ReflectiveConfig;
import app.stats2.DeviceInfo;
import org.garrobex.HttpClient;
import org.garrobex.Response;

import java.util.concurrent.atomic.AtomicBoolean;

public class EventUploader {

    private static AtomicBoolean uploading = new AtomicBoolean(false);

    public static void upload(Bundle extras, ReflectiveConfig config, ResultCallback callback) {
        // A call made while another upload is in flight returns at once, and its callback is never
        // invoked.
        if (!uploading.compareAndSet(false, true)) {
            return;
        }

        ThreadPools.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                Context context = SdkInfo.getContext();
                // The batch has no events, uses a unique id as its name and has type 0.
                EventBatch batch = new EventBatch(null, extras, DeviceInfo.createUniqueId(context), 0);

                AnalyticsRequest request = new AnalyticsRequest(context, config, batch);
                HttpClient client = new HttpClient(context, request, new UploadResponseParser(context, batch));
                Response<Boolean> response = client.execute();

                // The flag is cleared only after the callback, so a callback that calls upload
                // again is ignored; it is cleared after a failure too.
                callback.onResult(response.code);
                } finally {
                uploading.set(false);
                }
            }
        });
    }

    public static interface ResultCallback {

        public void onResult(int code);
    }
}
