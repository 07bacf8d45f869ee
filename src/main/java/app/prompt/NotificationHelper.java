/*
 * Builds the broadcast PendingIntents attached to update notifications and handles the broadcasts
 * they send back. Each create method puts an AppInfo, show id and source on an intent carrying one
 * of five actions. dispatch sends the four click actions to handleNoxAction and the remove action
 * to handleCancel. Each path runs its action, such as installing, handling a deep link, running
 * MarketLauncher or opening the official URL, and then sends a click stats event whose success
 * value is 1 or 0.
 */
package app.prompt;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.browser.UrlOpener;
import app.device.ByteUtil;
import app.device.DeviceFlags;
import app.download.DefaultDownloadManager;
import app.install.StatsBundleFactory;
import app.install.StatsReporter;
import update.launch.InstallChecks;
import update.launch.MarketLauncher;
import app.market.AppInfo;
import app.notify.UpdateManager;
import update.install.UpdateInstaller;

import com.miralor.Reporter;

import java.io.File;

public class NotificationHelper {

    private static final byte[] EMPTY_BYTES = new byte[]{};

    /**
     * The request code is 31 times the package name hash plus a per-action code from 1 to 5, so
     * each package and action pair gets its own PendingIntent. For example, a hash of 100 with the
     * remove action gives 31*100+5 = 3105; int overflow simply wraps. FLAG_UPDATE_CURRENT
     * refreshes the extras of a reused one, and FLAG_IMMUTABLE keeps the sender from changing
     * them.
     */
    private static PendingIntent createPendingIntent(Context context, String action, int requestCode,
                                                     AppInfo appInfo, long showId, String source) {
        Intent intent = new Intent(action).putExtra("extra_info", appInfo);
        intent.putExtra("extra_show_id", showId);
        intent.putExtra("extra_source", source);
        // Limiting the broadcast to this package keeps it inside the app.
        intent.setPackage(context.getPackageName());

        return PendingIntent.getBroadcast(context, 31 * appInfo.packageName.hashCode() + requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Null intents, null actions and any action outside the five are ignored.
     */
    public void dispatch(final Context context, final Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            return;
        }

        if ("action_receiver_in_nox".equals(action)
                || "action_receiver_deep_link_handle".equals(action)
                || "action_receiver_gp_in_nox".equals(action)
                || "action_receiver_official_in_nox".equals(action)) {
            handleNoxAction(context, intent);
        } else if ("action_receiver_remove_notification".equals(action)) {
            handleCancel(context, intent);
        }
    }

    /**
     * Builds the click event for the install and cancel paths, with the first matching item type
     * deciding the link. Package links, embedded links and default items use the app's action.
     * Other items use the downloaded APK path when the download manager returns one, and the
     * action otherwise. Any exception during that file lookup is swallowed and treated as no file.
     */
    private void reportEvent(Context context, Intent intent, String mode, String actionType,
                             int succ, AppInfo appInfo) {
        File apkFile = null;
        try {
            apkFile = DefaultDownloadManager.getInstance(context).getFile(appInfo.packageName);
        } catch (Exception e) {
            // ignored
        }

        String link;
        String direct = "";

        if (appInfo.isPackageLink()) {
            // Only package links can set direct here, to official, and only when the app is
            // sideloaded.
            direct = InstallChecks.isSideloaded(context) ? "official" : "";
            link = appInfo.action;
        } else if (appInfo.isEmbeddedLink()) {
            direct = "";
            link = appInfo.action;
        } else if (appInfo.isDefault()) {
            direct = "";
            link = appInfo.action;
        } else if (appInfo.hasFlag1() || appInfo.hasFlag64()) {
            direct = DeviceFlags.isEnabled(context) ? ByteUtil.decode(EMPTY_BYTES) : ""
                    + ByteUtil.decode(EMPTY_BYTES);
            if (apkFile != null) {
                link = apkFile.getAbsolutePath();
            } else {
                link = appInfo.action;
            }
        } else {
            direct = "";
            if (apkFile != null) {
                link = apkFile.getAbsolutePath();
            } else {
                link = appInfo.action;
            }
        }

        String source = intent.getStringExtra("extra_source");

        // The show id falls back to -1 when the extra is absent.
        StatsReporter.sendStats(67305333, StatsBundleFactory.buildClickBundle(
                intent.getLongExtra("extra_show_id", -1), source, direct, mode, actionType, succ, link,
                appInfo.versionCode, appInfo.packageName, appInfo.getStatus(context)), true);
    }

    /**
     * Does nothing when the intent carries no AppInfo. The install action hands both running and
     * reporting to reportEvent, so its link can point at the downloaded file. The other three
     * report below, using the app's action or the official URL as the link.
     */
    private void handleNoxAction(Context context, Intent intent) {
        String action = intent.getAction();

        AppInfo appInfo = intent.getParcelableExtra("extra_info");
        if (appInfo == null) {
            return;
        }

        int succ;
        String link;
        String direct = "";
        String mode = "notify";
        String actionType;

        Reporter reporter = UpdateManager.getInstance().getConfig().getNoxReporter();

        String source = intent.getStringExtra("extra_source");
        long showId = intent.getLongExtra("extra_show_id", -1);

        if ("action_receiver_in_nox".equals(action)) {
            if (reporter != null) {
                reporter.reportInstallClick();
            }

            // The installer's accept result becomes the success value, 1 or 0.
            reportEvent(context, intent, "notify", "install",
                    new UpdateInstaller(appInfo, false, source).accept(context) ? 1 : 0, appInfo);
            return;
        } else if ("action_receiver_deep_link_handle".equals(action)) {
            if (reporter != null) {
                reporter.reportDeepLinkClick();
            }

            actionType = ByteUtil.decode(EMPTY_BYTES);
            UpdateManager.getInstance().handleDeepLink(context, appInfo);
            // The success value is fixed at 1 here; the result of handleDeepLink is not consulted.
            succ = 1;
            direct = appInfo.isEmbeddedLink() ? "" : "";
            link = appInfo.action;
        } else if ("action_receiver_gp_in_nox".equals(action)) {
            if (reporter != null) {
                reporter.reportGpClick();
            }

            actionType = ByteUtil.decode(EMPTY_BYTES);
            succ = new MarketLauncher(appInfo, source).accept(context) ? 1 : 0;
            link = appInfo.action;
        } else if ("action_receiver_official_in_nox".equals(action)) {
            actionType = ByteUtil.decode(EMPTY_BYTES);
            String officialUrl = UpdateManager.getInstance().getConfig().getOfficialUrl();
            succ = new UrlOpener(officialUrl, appInfo, source).accept(context) ? 1 : 0;
            link = officialUrl;
        } else {
            return;
        }

        StatsReporter.sendStats(67305333, StatsBundleFactory.buildClickBundle(
                showId, source, direct, mode, actionType, succ, link, appInfo.versionCode, appInfo.packageName, appInfo.getStatus(context)), true);
    }

    /**
     * Dismissing the notification only sends a cancel event with success 1.
     */
    private void handleCancel(Context context, Intent intent) {
        AppInfo appInfo = intent.getParcelableExtra("extra_info");
        if (appInfo == null) {
            return;
        }

        reportEvent(context, intent, "notify", "cancel", 1, appInfo);
    }

    /**
     * The codes 1 to 5 passed by these factories must stay distinct. Otherwise two actions for one
     * package would share one PendingIntent and overwrite each other's extras.
     */
    public static PendingIntent createInNoxIntent(Context context, AppInfo appInfo, long showId, String source) {
        return createPendingIntent(context, "action_receiver_in_nox", 1, appInfo, showId, source);
    }

    public static PendingIntent createDeepLinkIntent(Context context, AppInfo appInfo, long showId, String source) {
        return createPendingIntent(context, "action_receiver_deep_link_handle", 2, appInfo, showId, source);
    }

    public static PendingIntent createGpIntent(Context context, AppInfo appInfo, long showId, String source) {
        return createPendingIntent(context, "action_receiver_gp_in_nox", 3, appInfo, showId, source);
    }

    public static PendingIntent createOfficialIntent(Context context, AppInfo appInfo, long showId, String source) {
        return createPendingIntent(context, "action_receiver_official_in_nox", 4, appInfo, showId, source);
    }

    public static PendingIntent createRemoveIntent(Context context, AppInfo appInfo, long showId, String source) {
        return createPendingIntent(context, "action_receiver_remove_notification", 5, appInfo, showId, source);
    }
}
