package app.install;

import android.os.Bundle;

public class StatsBundleFactory {
    public static Bundle buildInstallStartBundle(String type,
                                                 String default_apk_channel, String install_channel,
                                                 long lastversion_code,
                                                 int nversion_code,
                                                 String package_name) {
        Bundle bundle = new Bundle();
        bundle.putString("action_s", type);
        bundle.putString("default_apk_channel_s", default_apk_channel);
        bundle.putString("install_source_s", install_channel);
        bundle.putLong("last_version_code_l", lastversion_code);
        bundle.putLong("cur_version_code_l", nversion_code);
        bundle.putString("package_name_s", package_name);
        return bundle;
    }

    public static Bundle buildActionBundle(String parm1, String action) {
        Bundle bundle = new Bundle();
        bundle.putString("action_s", parm1);
        bundle.putString("package_name_s", action);
        return bundle;
    }

    public static Bundle buildInstallEndBundle(
            String type, int result_code, long take,
            int apk_count, boolean can_updated, int file_count) {
        Bundle bundle = new Bundle();
        bundle.putString("action_s", "end");
        bundle.putString("type_s", type);
        bundle.putString("result_code_s", String.valueOf(result_code));
        bundle.putLong("take_l", take);
        bundle.putInt("apk_count_l", apk_count);
        bundle.putInt("file_count_l", file_count);
        bundle.putInt("can_updated_l", can_updated ? 1 : 0);
        return bundle;
    }

    public static Bundle buildClickBundle(
            long popupInterval, String fromSource, String notifyId, String type,
            String tagType, int code, String text, int versionCode,
            String installPackageName, int installType
    ) {
        Bundle bundle = new Bundle();
        bundle.putString("", String.valueOf(popupInterval));
        bundle.putString("action_s", "click");
        bundle.putString("from_source_s", fromSource);
        bundle.putString("type_s", type);
        bundle.putString("to_destination_s", notifyId);
        bundle.putString("trigger_s", tagType);
        bundle.putString("result_code_s", String.valueOf(code));
        bundle.putString("text_s", text);
        bundle.putString("version_code_s", String.valueOf(versionCode));
        bundle.putString("package_name_s", installPackageName);
        bundle.putString("install_type_s", String.valueOf(installType));
        return bundle;
    }

    public static Bundle buildDownloadStartBundle(long popupInterval, String action,
                                                  String fromSource, String downloadLocation, int versionCode,
                                                  String packageName, String refUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("action_s", "start");
        bundle.putString("type_s", action);
        bundle.putString("from_source_s", fromSource);
        bundle.putString("", String.valueOf(popupInterval));
        bundle.putString("ref_url_s", refUrl);
        bundle.putString("download_location_s", downloadLocation);
        bundle.putString("version_code_s", String.valueOf(versionCode));
        bundle.putString("package_name_s", packageName);
        return bundle;
    }

    public static Bundle buildDownloadEndBundle(long popupInterval, String action,
                                                String fromSource, String refUrl, int resultCode, String reason) {
        Bundle bundle = new Bundle();
        bundle.putString("action_s", "end");
        bundle.putString("type_s", action);
        bundle.putString("from_source_s", fromSource);
        bundle.putString("", String.valueOf(popupInterval));
        bundle.putString("ref_url_s", refUrl);
        bundle.putString("result_code_s", String.valueOf(resultCode));
        bundle.putString("reason_s", reason);
        return bundle;
    }

    public static Bundle buildShowBundle(long popupInterval, String fromSource,
                                         String type) {
        Bundle bundle = new Bundle();
        bundle.putString("", String.valueOf(popupInterval));
        bundle.putString("action_s", "show");
        bundle.putString("from_source_s", fromSource);
        bundle.putString("type_s", type);
        return bundle;
    }

    public static Bundle buildImageLoadBundle(long popupInterval, String url,
                                              int resultCode) {
        Bundle bundle = new Bundle();
        bundle.putString("", String.valueOf(popupInterval));
        bundle.putString("action_s", "imageload");
        bundle.putString("result_code_s", String.valueOf(resultCode));
        bundle.putString("text_s", url);
        return bundle;
    }
}
