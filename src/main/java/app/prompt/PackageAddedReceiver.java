/*
 * Watches package add and replace broadcasts and reports installs that follow a download recorded
 * in DownloadInfoStore. An added package counts only if a saved key and version code exist for it,
 * the installed version is at least the recorded one, and the download is under an hour old. It
 * then sends an install-start stats event, reschedules flagged items through UpdateManager and
 * removes the stored record. Replace broadcasts pass the filter but are not acted on.
 */
package app.prompt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.device.PackageUtil;
import app.download.DownloadInfo;
import app.download.DownloadInfoStore;
import app.install.StatsBundleFactory;
import app.install.StatsReporter;
import app.market.AppInfo;
import app.notify.UpdateManager;
import app.sdk.SdkInfo;

public class PackageAddedReceiver extends BroadcastReceiver {
    private PackageAddedReceiver() {
    }

    public static void register(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry a package: URI, so without this scheme the filter matches none
        // of them.
        filter.addDataScheme("package");

        context.registerReceiver(new PackageAddedReceiver(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            return;
        }

        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            // The scheme-specific part of that URI is the package name.
            String packageName = intent.getData().getSchemeSpecificPart();
            if (TextUtils.isEmpty(DownloadInfoStore.getSavedKey(context, packageName))) {
                return;
            }
            int versionCode = DownloadInfoStore.getVersionCode(context, packageName);
            // Integer.MIN_VALUE is what the store returns when no version code was saved.
            if (versionCode == Integer.MIN_VALUE) {
                return;
            }
            int currentVersionCode = PackageUtil.getVersionCodeOf(context, packageName);
            // For example, a recorded version of 120 with 118 installed stops here, while 120 or
            // above goes on.
            if (currentVersionCode < versionCode) {
                return;
            }
            long downloadTime = DownloadInfoStore.getTimestamp(context, packageName);
            long now = System.currentTimeMillis();
            // The limit is one hour in milliseconds. A download older than that is not reported,
            // and its record stays because removeInfo is never reached.
            if (now - downloadTime > 60 * 60 * 1000) {
                return;
            }

            String deviceId = SdkInfo.getDeviceId();
            PackageManager pm = context.getPackageManager();
            String attribution = pm.getInstallerPackageName(packageName);

            StatsReporter.sendStats(67285109,
                    StatsBundleFactory.buildInstallStartBundle("user_upgrade", deviceId,
                            attribution, 0, currentVersionCode, packageName), false);

            DownloadInfo info = DownloadInfoStore.loadInfo(context, packageName);
            // Flags of -1 or below skip rescheduling. Failures from getPackageInfo or schedule are
            // swallowed, so removeInfo still runs.
            boolean fromNox = info.flags > -1;
            if (fromNox) {
                try {
                    PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                    AppInfo appInfo = new AppInfo(info, packageInfo);
                    UpdateManager.getInstance().schedule(context, appInfo);
                } catch (Exception e) {
                    // ignored
                }
            }

            DownloadInfoStore.removeInfo(context, packageName);
        }
    }
}
