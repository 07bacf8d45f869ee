package app.install;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.device.PackageUtils;
import app.download.DownloadInfoStore;
import app.download.DownloadManager;
import app.download.DefaultDownloadManager;
import app.market.AppInfo;
import app.notify.UpdateManager;

import org.bridevo.prefs.HttpConfigStore;

import java.io.File;

public class ApkFileHelper {
  public static File getApkFile(Context context, AppInfo appInfo) {
    return getApkFileByPath(context, appInfo.packageName);
  }
  public static File getApkFileByPath(Context context, String packageName) {
    return DefaultDownloadManager.getInstance(context).getFile(packageName);
  }
  public static String getArchiveSignature(Context context, String path) {
    return PackageUtils.getSignatureMd5Of(context, path);
  }
  // Returns false while a previous download of the same package is still running.
  public static boolean startDownload(final Context context, AppInfo appInfo) {
    DownloadManager dm =UpdateManager.getInstance().getConfig().getDownloader();
    if (dm != null) {
      long lastId = HttpConfigStore.getLong(context, DownloadInfoStore.toKey(appInfo.packageName), "", -1);
      if (lastId >= 0 && dm.isDownloading(dm.queryDownloadStatus(context, lastId))) {
        return false;
      }
    }
    return DefaultDownloadManager.getInstance(context)
            .enqueue(appInfo.packageName, getApkFile(context, appInfo), false);
  }

  public static String getSignatureFromArchive(Context context, String path) {
    PackageInfo packageInfo = null;
    try {
      packageInfo = context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
    } catch (Exception ignored) {

    }
    return packageInfo == null ? null : PackageUtils.hashSignatures(packageInfo.signatures);
  }
  public static void deleteApk(Context context, AppInfo appInfo) {
    File apkFile = ApkFileHelper.getApkFile(context, appInfo);
    if (apkFile != null) {
      apkFile.delete();
    }
  }

  public static int getArchiveVersionCode(Context context, String path) {
    PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(path, 0);
    if (packageInfo == null) {
      return -1;
    }
    return packageInfo.versionCode;
  }
}
