/*
 * Builds one fresh Bundle per statistics event, each with an action_s entry and a fixed set of
 * keys. Most numbers are converted to decimal strings, while a few are stored as longs or ints.
 * The builders send nothing themselves; callers such as NotificationHelper pass the result to
 * StatsReporter.
 */
package app.install;

import android.os.Bundle;

public class StatsBundleFactory {
    public static Bundle buildInstallStartBundle(String type,
                                                 String defaultApkChannel, String installSource,
                                                 long lastVersionCode,
                                                 int versionCode,
                                                 String packageName) {
        // versionCode is an int but is widened and stored with putLong, the same as
        // lastVersionCode.
        Bundle bundle = new Bundle();
        // Unlike most of the other builders, this one takes the action value from the caller
        // rather than fixing it.
        bundle.putString("action_s", type);
        bundle.putString("default_apk_channel_s", defaultApkChannel);
        bundle.putString("install_source_s", installSource);
        bundle.putLong("last_version_code_l", lastVersionCode);
        bundle.putLong("cur_version_code_l", versionCode);
        bundle.putString("package_name_s", packageName);
        return bundle;
    }

    /**
     * Carries only the caller's action and package name, for events that need no other fields.
     */
    public static Bundle buildActionBundle(String action, String packageName) {
        Bundle bundle = new Bundle();
        bundle.putString("action_s", action);
        bundle.putString("package_name_s", packageName);
        return bundle;
    }

    public static Bundle buildInstallEndBundle(
            String type, int resultCode, long take,
            int apkCount, boolean canUpdated, int fileCount) {
        Bundle bundle = new Bundle();
        // The action is fixed to end, and type_s carries the caller's type.
        bundle.putString("action_s", "end");
        bundle.putString("type_s", type);
        // The result code is stored as text, so a code of -3 becomes the string "-3".
        bundle.putString("result_code_s", String.valueOf(resultCode));
        bundle.putLong("take_l", take);
        // Despite the _l suffix these counts are stored with putInt, so readers must use getInt.
        // canUpdated is stored as 1 for true and 0 for false.
        bundle.putInt("apk_count_l", apkCount);
        bundle.putInt("file_count_l", fileCount);
        bundle.putInt("can_updated_l", canUpdated ? 1 : 0);
        return bundle;
    }

    public static Bundle buildClickBundle(
            long showId, String fromSource, String destination, String type,
            String trigger, int resultCode, String text, int versionCode,
            String packageName, int installType
    ) {
        Bundle bundle = new Bundle();
        // The show id is stored as its decimal text, so 42 becomes "42".
        bundle.putString("", String.valueOf(showId));
        bundle.putString("action_s", "click");
        bundle.putString("from_source_s", fromSource);
        bundle.putString("type_s", type);
        bundle.putString("to_destination_s", destination);
        bundle.putString("trigger_s", trigger);
        bundle.putString("result_code_s", String.valueOf(resultCode));
        bundle.putString("text_s", text);
        // Version code and install type are likewise stored as decimal strings, unlike
        // buildInstallStartBundle, which stores the version code as a long.
        bundle.putString("version_code_s", String.valueOf(versionCode));
        bundle.putString("package_name_s", packageName);
        bundle.putString("install_type_s", String.valueOf(installType));
        return bundle;
    }

    public static Bundle buildDownloadStartBundle(long showId, String action,
                                                  String fromSource, String downloadLocation, int versionCode,
                                                  String packageName, String refUrl) {
        Bundle bundle = new Bundle();
        // The action is fixed to start, and the caller's action parameter is stored as type_s
        // instead.
        bundle.putString("action_s", "start");
        bundle.putString("type_s", action);
        bundle.putString("from_source_s", fromSource);
        bundle.putString("", String.valueOf(showId));
        bundle.putString("ref_url_s", refUrl);
        bundle.putString("download_location_s", downloadLocation);
        bundle.putString("version_code_s", String.valueOf(versionCode));
        bundle.putString("package_name_s", packageName);
        return bundle;
    }

    public static Bundle buildDownloadEndBundle(long showId, String action,
                                                String fromSource, String refUrl, int resultCode, String reason) {
        Bundle bundle = new Bundle();
        // Mirrors the type and source keys of buildDownloadStartBundle, adding the result code as
        // text and the reason.
        bundle.putString("action_s", "end");
        bundle.putString("type_s", action);
        bundle.putString("from_source_s", fromSource);
        bundle.putString("", String.valueOf(showId));
        bundle.putString("ref_url_s", refUrl);
        bundle.putString("result_code_s", String.valueOf(resultCode));
        bundle.putString("reason_s", reason);
        return bundle;
    }

    /**
     * NotificationHelper passes the notifier's getPopupIntervalMs value as showId here.
     */
    public static Bundle buildShowBundle(long showId, String fromSource,
                                         String type) {
        Bundle bundle = new Bundle();
        bundle.putString("", String.valueOf(showId));
        bundle.putString("action_s", "show");
        bundle.putString("from_source_s", fromSource);
        bundle.putString("type_s", type);
        return bundle;
    }

    public static Bundle buildImageLoadBundle(long showId, String url,
                                              int resultCode) {
        Bundle bundle = new Bundle();
        bundle.putString("", String.valueOf(showId));
        bundle.putString("action_s", "imageload");
        bundle.putString("result_code_s", String.valueOf(resultCode));
        // The url goes under text_s, the same key buildClickBundle uses for its text.
        bundle.putString("text_s", url);
        return bundle;
    }
}
