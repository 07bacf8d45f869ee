/*
 * Installs a downloaded APK by opening it with PackageUtils and showing the install toast. It
 * first checks that the file exists and, when the check is enabled, that installing from unknown
 * sources is already allowed.
 */
package app.install;

import android.content.Context;

import app.device.PackageUtils;
import app.install2.UnknownSourceRouter;
import app.market.AppInfo;
import app.toast.ToastHelper;

import java.io.File;

public class ApkInstaller {

  public static boolean install(Context context, AppInfo appInfo) {
    // The public entry point always performs the unknown-source check.
    return installWithCheck(context, appInfo, true);
  }

  // Shows the unknown-source guide instead of installing when the permission is still needed.
  public static boolean installWithCheck(Context context, AppInfo appInfo,
                                         boolean enableCheck) {
    File apkFile = ApkFileHelper.getApkFile(context, appInfo);
    if (apkFile == null || !apkFile.exists()) {
      // A missing file returns false before the permission check, so no guide is shown for it.
      return false;
    }
    if (enableCheck && UnknownSourceRouter.needsPermission(context)) {
      UnknownSourceRouter.showGuide(context, appInfo);
      return false;
    }
    PackageUtils.openFile(context, apkFile);
    ToastHelper.showNormalInstallToast(context.getApplicationContext(), appInfo);
    return true;
  }
}
