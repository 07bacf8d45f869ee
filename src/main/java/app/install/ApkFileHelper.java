/*
 * Static helpers around downloaded APK files. The file location for each package comes from
 * DefaultDownloadManager, downloads are queued there, and signatures and version codes are read
 * from the installed package or from an archive on disk.
 */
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
    return getApkFileOf(context, appInfo.packageName);
  }
  public static File getApkFileOf(Context context, String packageName) {
    return DefaultDownloadManager.getInstance(context).getFile(packageName);
  }
  public static String getInstalledSignature(Context context, String packageName) {
    return PackageUtils.getSignatureMd5Of(context, packageName);
  }
  // Returns false while a previous download of the same package is still running.
  public static boolean startDownload(final Context context, AppInfo appInfo) {
    // A null downloader skips the duplicate check entirely and goes straight to enqueue.
    DownloadManager downloader =UpdateManager.getInstance().getConfig().getDownloader();
    if (downloader != null) {
      // The id of the last download for this package is stored under a key derived from the
      // package name, with -1 when none is stored. Only ids of 0 or more are queried for their
      // status.
      long lastId = HttpConfigStore.getLong(context, DownloadInfoStore.toKey(appInfo.packageName), "", -1);
      if (lastId >= 0 && downloader.isDownloading(downloader.queryDownloadStatus(context, lastId))) {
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
    // Null is returned both when parsing threw and when the archive could not be read.
    return packageInfo == null ? null : PackageUtils.hashSignatures(packageInfo.signatures);
  }
  public static void deleteApk(Context context, AppInfo appInfo) {
    File apkFile = ApkFileHelper.getApkFile(context, appInfo);
    if (apkFile != null) {
      // The result of delete is not checked.
      apkFile.delete();
    }
  }

  public static int getArchiveVersionCode(Context context, String path) {
    PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(path, 0);
    if (packageInfo == null) {
      // -1 marks an archive the package manager could not parse. Unlike getSignatureFromArchive,
      // this method does not catch exceptions.
      return -1;
    }
    return packageInfo.versionCode;
  }
}
