package org.zalronor.crash.upload;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import crash.report.BytePair;
import crash.report.CrashDirs;
import crash.report.CrashFileManager;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Iterator;

/**
 * Uploads crash reports in the crash process. An intent's UploadBean either carries a report,
 * which is sent (and saved as a zip under files/hera when that fails), or none, which sends
 * what is pending: the saved zips and the native crash logs.
 */
public class HeraCrashService extends IntentService {

  public HeraCrashService() {
    super("hera_upload");
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    // An intent without an UploadBean does nothing.
    UploadBean bean = intent == null ? null : (UploadBean) intent.getSerializableExtra("upload_bean");
    if (bean == null) {
      return;
    }
    if (bean.report != null) {
      upload(this, bean);
      return;
    }
    // Expired files are cleared first so they are not sent.
    CrashDirs.cleanExpiredFiles(this);
    for (File zip : CrashFileManager.listZipFiles(this)) {
      try {
        // A zip is deleted only after a 200; a read error keeps it for the next run.
        if (send(bean, Files.readAllBytes(zip.toPath()))) {
          zip.delete();
        }
      } catch (IOException ignore) {
      }
    }
    CrashFileManager.deleteExpiredLogs(this);
    for (Iterator<BytePair> logs = CrashFileManager.createUploadIterator(this, bean); logs.hasNext(); ) {
      BytePair packed = logs.next();
      // A log leaves the iterator only after it was sent; a null pair is skipped.
      if (packed != null && send(bean, packed.first)) {
        logs.remove();
      }
    }
  }

  /** Sends the bean's report; true when the backend took it. */
  public static boolean upload(Context context, UploadBean bean) {
    try {
      if (send(bean, bean.report.pack(context).first)) {
        return true;
      }
    } catch (IOException ignore) {
    }
    // Expired zips are dropped before this report is saved for a later pending run.
    CrashFileManager.deleteExpiredZips(context);
    CrashFileManager.writeReport(context, bean.report, CrashDirs.zipFileFor(context, bean.report.getDir()));
    return false;
  }

  /** POSTs the report zip to the bean's server URL, the sender's details in the query. */
  static boolean send(UploadBean bean, byte[] zip) {
    try {
      String query = "?tag=" + encode(bean.tag) + "&app=" + encode(bean.appLabel) + "&vn="
          + encode(bean.appVersionName) + "&vc=" + encode(bean.versionCode) + "&cid="
          + encode(bean.clientId) + "&ch=" + encode(bean.channelId);
      HttpURLConnection connection = (HttpURLConnection) new URL(bean.serverUrl + query).openConnection();
      // 15 seconds each for connecting and for reading, so a dead server can't hold the worker
      // long.
      connection.setConnectTimeout(15000);
      connection.setReadTimeout(15000);
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "application/zip");
      try (OutputStream out = connection.getOutputStream()) {
        out.write(zip);
      }
      int code = connection.getResponseCode();
      connection.disconnect();
      // Only 200 counts; any other code keeps the report for another try.
      return code == HttpURLConnection.HTTP_OK;
    } catch (IOException e) {
      return false;
    }
  }

  private static String encode(String value) throws IOException {
    // A null field goes as an empty parameter.
    return value == null ? "" : URLEncoder.encode(value, "UTF-8");
  }
}
