package app.install2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.install.ApkInstaller;
import app.market.AppInfo;
import app.prompt.GuideDialogActivity;

@SuppressLint("LongLogTag")
public class UnknownSourceRouter {

    public static void showGuide(final Context context, final AppInfo appInfo) {
        if (InstallSourceUtil.openUnknownSourceSettings(context)) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GuideDialogActivity.start(context, appInfo);
                }
            }, 1000);
        } else {
            // the settings screen could not be opened
            ApkInstaller.installWithCheck(context, appInfo, false);
        }
    }

    public static boolean needsPermission(Context context) {
        return !InstallSourceUtil.isUnknownSourceAllowed(context);
    }
}
