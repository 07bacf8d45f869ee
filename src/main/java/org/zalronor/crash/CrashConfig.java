/*
 * Supplies app label, package, version, channel and client ids, timestamp and report URL through
 * AppInfo, and assembles the collectors that CrashBootstrap passes to CrashHandler. A fixed list
 * (listener hub, application and bad-token collectors, plus custom ones) is joined on each
 * getCollectors call with a newly built collector per enabled CollectorType. Because of this,
 * setFeatureEnable and addCustomCollector only affect lists fetched afterwards. The no-argument
 * constructor takes its values from SdkInfo, and the report host is resolved on first use and then
 * cached.
 */
package org.zalronor.crash;

import android.app.Application;
import android.text.TextUtils;
import android.util.Base64;

import app.device.ProcessName;
import app.info2.AppInfo;
import app.sdk.SdkInfo;
import app.util.PackageUtils;
import app.windowtoken.AnrCollector;
import app.windowtoken.ApplicationCollector;
import app.windowtoken.BadTokenCollector;
import app.windowtoken.BuildPropCollector;
import app.windowtoken.ClientInfoCollector;
import app.windowtoken.ConfigurationCollector;
import app.windowtoken.DiskCollector;
import app.windowtoken.DisplayCollector;
import app.windowtoken.ListenerHub;
import app.windowtoken.LogcatCollector;
import app.windowtoken.MemoryCollector;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@Deprecated
public class CrashConfig implements AppInfo {

  public final String appLabel;
  public final String appVersionName;

  /**
   * -1 means unknown; getVersionCode then looks the value up from the package.
   */
  private int versionCode;

  public final String appCodeName;
  public final boolean confirmUploadByAskUser;

  private Application application;

  // Collectors
  private ListenerHub listenerHub;
  /**
   * Base and custom collectors; getCollectors copies this list instead of exposing it.
   */
  private List<DataCollector> collectors;

  /**
   * Enabled types, turned into new collector instances on every getCollectors call;
   * setFeatureEnable keeps the list free of duplicates.
   */
  private List<CollectorType> features;

  /**
   * Cache for getServerHost; null or empty means it is not resolved yet.
   */
  private String serverHost;
  /* Switch */
  public boolean mXAlexDebugEventEnable = false;

  public CrashConfig() {
    // Always passes true for confirmUploadByAskUser.
    this(SdkInfo.getApplication(), SdkInfo
            .getAppLabel(), SdkInfo.getAppVersionName(), SdkInfo.getVersionCode(), true);
  }
  
  protected CrashConfig(Application application, 
                                  String   appLabel, 
                                  String   appVersionName, 
                                  int      versionCode, 
                                  boolean  confirmUploadByAskUser) {
    // application must not be null: its package name is read first and stored as appCodeName.
    String packageName = application.getPackageName();
    this.appLabel = appLabel;
    this.appVersionName = appVersionName;
    this.appCodeName = packageName;
    this.confirmUploadByAskUser = confirmUploadByAskUser;
    this.versionCode = versionCode;
    prepare();

    this.application = application;
    // The hub is the first collector, and this same instance backs both registerHeraCrashListener
    // and getHeraCrashListener.
    listenerHub = new ListenerHub();
    collectors = new ArrayList<>();
    collectors.add(listenerHub);
    collectors.add(new ApplicationCollector(this.application));
    collectors.add(new BadTokenCollector(this.application));
    // mutable copy so setFeatureEnable can add and remove entries
    features = new ArrayList<>(Arrays.asList(CollectorType.LOGCAT
                          , CollectorType.BUILD_PROP
                          , CollectorType.CONFIGURATION
                          , CollectorType.DISPLAY
                          , CollectorType.DISK
                          , CollectorType.ANR
                          ));
  }

  public enum CollectorType {
    LOGCAT, 
    BUILD_PROP, 
    CONFIGURATION, 
    DISPLAY, 
    MEMORY, 
    SCREENSHOT, 
    DISK,
    ANR, 
  }

  private void prepare() {
  }

  /**
   * Returns a new collector on each call; the CONFIGURATION, DISPLAY and ANR cases need
   * application to be set already.
   */
  private DataCollector createCollector(CollectorType type) {
    switch (type) {
      case LOGCAT:
        return new LogcatCollector();
      case BUILD_PROP:
        return new BuildPropCollector();
      case CONFIGURATION:
        return new ConfigurationCollector(application);
      case DISPLAY:
        return new DisplayCollector(application);
      case MEMORY:
        return new MemoryCollector();
      case SCREENSHOT:
        throw new IllegalArgumentException("Not Implement");
      case DISK:
        return new DiskCollector();
      case ANR:
        return new AnrCollector(application);
      default:
        break;
    }
    return null;
  }

  private String getServerHost() {
    // resolveServerHost runs only while the cache is null or empty, so it normally runs once per
    // instance.
    if (!TextUtils.isEmpty(serverHost)) {
      return serverHost;
    }
    serverHost = resolveServerHost();
    return serverHost;
  }
  
  /**
   * Catches any Throwable, Errors included, prints its stack trace and returns null, so a failing
   * id source yields null instead of propagating.
   */
  public static String safeGetChannelId(ClientInfoCollector.IdSource info) {
    try {
      return info.getChannelId();
    } catch (Throwable t) {
      t.printStackTrace();
      return null;
    }
  }

  public static String safeGetClientId(ClientInfoCollector.IdSource info) {
    try {
      return info.getClientId();
    } catch (Throwable t) {
      t.printStackTrace();
      return null;
    }
  }

  /**
   * Chooses one of two built-in hosts by SdkInfo.usePrimaryHost() and decodes it from Base64 as
   * UTF-8; subclasses can override it to supply another host.
   */
  @Deprecated
  protected String resolveServerHost() {
    if (SdkInfo.usePrimaryHost()) {
      return new String(Base64.decode("Y3Jhc2gxLmFwaS5hcHVzYXBwcy5jb20=", Base64.DEFAULT), Charset.forName("UTF-8"));
    } else {
      return new String(Base64.decode("YzEuc3ViY2RuLmNvbQ==", Base64.DEFAULT), Charset.forName("UTF-8"));
    }
  }

  public final void addCustomCollector(DataCollector collector) {
    collectors.add(collector);
  }

  @Override
  public String getAppLabel() {
    return appLabel;
  }

  @Override
  public String getAppPackageName() {
    return getApplication().getPackageName();
  }

  @Override
  public final String getAppVersionName() {
    return appVersionName;
  }

  public Application getApplication() {
    return application;
  }

  @Override
  public String getChannelId() {
    return SdkInfo.getChannelId();
  }

  @Override
  public String getClientId() {
    return SdkInfo.getSessionId();
  }

  public final List<DataCollector> getCollectors() {
    // Each call builds a new list in this order: base and custom collectors, a ClientInfoCollector
    // for this config, then one collector per enabled feature in list order. A type whose creation
    // throws is left out, and the result is read-only.
    ArrayList<DataCollector> collectors = new ArrayList<>(this.collectors);
    collectors.add(new ClientInfoCollector(this.application, this));
    for (CollectorType type : features)
      try {
        collectors.add(createCollector(type));
      } catch (Throwable e) {
        
      }
    return Collections.unmodifiableList(collectors);
  }

  @Override
  public String getCurrentProcessName() {
    return ProcessName.getProcessName();
  }

  public final CrashListener getHeraCrashListener() {
    return listenerHub.getListener();
  }

  @Override
  public String getServerUrl() {
    return String.format(Locale.US, "https://%s/report_v2.php", getServerHost());
  }

  @Override
  public String getTimestamp() {
    // Whole seconds since the epoch, truncated, so 1700000000999 ms gives "1700000000".
    return String.valueOf(System.currentTimeMillis() / 1000);
  }

  @Override
  public int getVersionCode() {
    // Built with -1, the first call asks PackageUtils and keeps the code it finds. If that lookup
    // also yields -1, the method returns 0 and the next call asks again.
    if (versionCode == -1) {
      versionCode = PackageUtils.getVersionCode(application);
    }
    if (versionCode == -1) {
      return 0;
    }
    return versionCode;
  }

  @Override
  public boolean isConfirmUploadByAskUser() {
    return confirmUploadByAskUser;
  }

  @Override
  public boolean isDebugEventEnable() {
    return mXAlexDebugEventEnable;
  }

  public final void registerHeraCrashListener(CrashListener listener) {
    listenerHub.addListener(listener);
  }

  /**
   * Any collector whose class is in the same package as ClientInfoCollector is ignored, which
   * covers every collector the constructor adds; others are removed by equals.
   */
  public final void removeCustomCollector(DataCollector collector) {
    // built-in collectors cannot be removed
    if (collector.getClass().getPackage().equals(ClientInfoCollector.class.getPackage()))
      return;
    collectors.remove(collector);
  }

  /**
   * Enabling a type that is already on, or disabling one that is absent, changes nothing; the
   * result shows up only in later getCollectors lists.
   */
  public final void setFeatureEnable(CollectorType type, boolean enabled) {
    if (enabled) {
      if (features.contains(type)) {
        return;
      }
      features.add(type);
    } else {
      features.remove(type);
    }
  }

  @Override
  public String toString() {
    return "";
  }

}
