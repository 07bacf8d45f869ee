package crash.report;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.info2.AppInfo;

import crash.common.Utils;

import org.zalronor.crash.upload.HeraCrashService;

/**
 * Has the upload service send what is still pending (saved report zips, native crash logs),
 * once the user agreed to uploads where the config asks them.
 */
class RetryScheduler {
    private final Context context;
    private final AppInfo appInfo;
    /**
     * Bound to the main looper, so delayed retries run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    RetryScheduler(Context context, AppInfo appInfo) {
        this.context = context;
        this.appInfo = appInfo;
    }

    void retry() {
        // When the config requires asking the user, nothing is sent until the user has agreed.
        if (appInfo.isConfirmUploadByAskUser() && !CrashPrefs.isPrivacyAgreed(context)) {
            return;
        }
        Intent intent = new Intent(context, HeraCrashService.class);
        // NATIVE mode with no report of its own: the service is asked only to send what is
        // pending.
        CrashHandler.putUploadBean(intent, Utils.UploadMode.NATIVE, null, appInfo);
        context.startService(intent);
    }

    void retryLater(long delayMillis) {
        handler.postDelayed(new Runnable() {
            public void run() {
                // A failed start, e.g. startService being refused, is dropped rather than thrown
                // on the main thread. The retry is not rescheduled.
                try {
                    retry();
                } catch (RuntimeException ignore) {
                }
            }
        }, delayMillis);
    }
}
