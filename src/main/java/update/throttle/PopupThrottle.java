/*
 * Decides whether an update dialog may pop up again and records the counts and times behind that
 * decision in HttpConfigStore, under keys built from a prefix, the package name and appInfo.key.
 * Forced updates are limited only by their own minimum interval; normal updates also stop after a
 * configured number of shows. shouldShow only reads, so callers record a display with
 * recordShowCount and recordShownTime. A separate notification timestamp gates notifications
 * through isIntervalElapsed and recordNotificationTime.
 */
package update.throttle;

import android.content.Context;
import android.text.TextUtils;

import app.notify.UpdateManager;
import app.market.AppInfo;

import java.util.Arrays;

import org.bridevo.prefs.HttpConfigStore;

public class PopupThrottle {
    public static boolean shouldShow(Context context, AppInfo appInfo) {
        if (appInfo.isForced()) {
            return shouldShowForced(context, appInfo);
        } else {
            return shouldShowNormal(context, appInfo);
        }
    }

    /**
     * Synchronized so two concurrent calls into this method cannot read the same count and lose an
     * increment; other writers of the key are not covered.
     */
    public synchronized static void recordShowCount(Context context, AppInfo appInfo) {
        int showCount = getShowCount(context, appInfo);
        HttpConfigStore.putInt(context, PopupKeys.basePrefix, PopupKeys.countKey(appInfo), showCount + 1);
    }

    public static void recordShownTime(Context context, AppInfo appInfo) {
        HttpConfigStore.putLong(context, PopupKeys.basePrefix, PopupKeys.shownKey(appInfo), System.currentTimeMillis());
    }

    /**
     * With no record the stored -1 is read, so the difference is about the current epoch time in
     * milliseconds and exceeds any ordinary minimum interval.
     */
    public static boolean isIntervalElapsed(Context context, AppInfo appInfo) {
        long notificationTime = getNotificationTime(context, appInfo);
        return System.currentTimeMillis() - notificationTime >= UpdateManager.getInstance().getConfig().getNotificationPopupMinIntervalInMs();
    }

    public static void recordNotificationTime(Context context, AppInfo appInfo) {
        HttpConfigStore.putLong(context, PopupKeys.basePrefix, PopupKeys.notificationKey(appInfo), System.currentTimeMillis());
    }

    private static boolean shouldShowNormal(Context context, AppInfo appInfo) {
        {
            // Repeats shouldShow's branch, so this method refuses forced updates even if called
            // directly.
            boolean forced = appInfo.isForced();
            if (forced) {
                return false;
            }
        }

        {
            int showCount = getShowCount(context, appInfo);
            // Example: with a limit of 3, counts 0, 1 and 2 pass and the next check at count 3 is
            // refused.
            boolean belowMaxCount = showCount < UpdateManager.getInstance().getConfig().getDialogNotShowAfterUserClickNotShownTimes();
            if (!belowMaxCount) {
                return false;
            }
        }

        {
            long showTime = getShownTime(context, appInfo);

            // Both the -1 default and a stored 0 count as never shown.
            if (showTime <= 0L) {
                // never shown before
                return true;
            }

            long now = System.currentTimeMillis();
            long dialogPopupMinInterval = UpdateManager.getInstance().getConfig().getDialogPopupMinIntervalInMs();
            long alreadyElapsed = now - showTime;
            // A negative gap, as after the device clock moves back, also allows showing, so a
            // stored future time cannot block the dialog for good. Example: with an interval of
            // 86,400,000 ms and a show 3,600,000 ms ago the result is false.
            boolean intervalElapsed = alreadyElapsed < 0 || alreadyElapsed >= dialogPopupMinInterval;
            if (!intervalElapsed) {
                return false;
            } else {
                return true;
            }
        }
    }

    private static boolean shouldShowForced(Context context, AppInfo appInfo) {
        {
            boolean forced = appInfo.isForced();
            if (!forced) {
                return false;
            }
        }

        {
            long showTime = getShownTime(context, appInfo);

            if (showTime <= 0L) {
                // never shown before
                return true;
            }

            long now = System.currentTimeMillis();
            // Forced updates use their own interval and have no show-count cap.
            long dialogPopupMinInterval = UpdateManager.getInstance().getConfig().getForceDialogPopupMinIntervalInMs();
            long alreadyElapsed = now - showTime;
            boolean intervalElapsed = alreadyElapsed < 0 || alreadyElapsed >= dialogPopupMinInterval;
            if (!intervalElapsed) {
                return false;
            } else {
                return true;
            }
        }
    }

    private static int getShowCount(Context context, AppInfo appInfo) {
        return HttpConfigStore.getInt(context, PopupKeys.basePrefix, PopupKeys.countKey(appInfo), 0);
    }

    private static long getShownTime(Context context, AppInfo appInfo) {
        return HttpConfigStore.getLong(context, PopupKeys.basePrefix, PopupKeys.shownKey(appInfo), -1L);
    }

    private static long getNotificationTime(Context context, AppInfo appInfo) {
        return HttpConfigStore.getLong(context, PopupKeys.basePrefix, PopupKeys.notificationKey(appInfo), -1L);
    }

    /**
     * Each key joins a prefix, the package name and appInfo.key with no separator; the shown-time
     * key takes its prefix from isForced, so forced and normal shows of one update are stored
     * apart.
     */
    private static class PopupKeys {
        static String basePrefix = "";
        static String countPrefix = "";
        static String shownPrefix = "";
        static String forcedPrefix = "";
        static String notificationPrefix = "";

        static String countKey(AppInfo appInfo) {
            return TextUtils.join("", Arrays.asList(countPrefix, appInfo.packageName, appInfo.key));
        }

        static String shownKey(AppInfo appInfo) {
            return TextUtils.join("", Arrays.asList(
                    appInfo.isForced() ? forcedPrefix : shownPrefix, appInfo.packageName, appInfo.key
            ));
        }

        static String notificationKey(AppInfo appInfo) {
            return TextUtils.join("", Arrays.asList(notificationPrefix, appInfo.packageName, appInfo.key));
        }
    }
}
