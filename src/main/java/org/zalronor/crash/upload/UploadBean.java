package org.zalronor.crash.upload;

import crash.report.CrashReport;

import java.io.Serializable;

/** What the upload screen and service are handed: where to send, who sends, and the report. */
public class UploadBean implements Serializable {
  public String serverUrl;
  public String appLabel;
  public String tag;
  public String appVersionName;
  public String versionCode;
  public String clientId;
  public String channelId;
  /**
   * The whole bean travels as the "upload_bean" intent extra, so the report must serialize too.
   */
  public CrashReport report;
}
