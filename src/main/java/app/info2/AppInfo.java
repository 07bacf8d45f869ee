/*
 * Host-app facts the crash code reads: version, package, label, server URL, process name, and
 * switches for debug events and for asking before upload.
 */
package app.info2;

import crash.collector.ClientInfo;

public interface AppInfo extends ClientInfo.Provider {
    @Override
    public String getAppVersionName();
    public String getAppPackageName();
    public String getAppLabel();
    public int getVersionCode();
    public String getServerUrl();
    public boolean isDebugEventEnable();
    public String getCurrentProcessName();
    public boolean isConfirmUploadByAskUser();
}
