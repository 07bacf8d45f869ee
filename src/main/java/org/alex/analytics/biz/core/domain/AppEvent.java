/*
 * A plain holder for one event's fields with a getter and a setter for each; nothing here checks
 * or converts a value, and a field stays 0 or null until its setter runs.
 */
package org.alex.analytics.biz.core.domain;

/**
 * One analytics event as it is kept and uploaded. The value is the event's parameters, encoded.
 */
public class AppEvent {
    /**
     * The event as an int code, not a text name.
     */
    private int eventName;
    private String moduleName;
    /**
     * Stored as given; this class applies no unit or clock of its own.
     */
    private long eventTime;
    private int networkType;
    private int versionCode;
    private String versionName;
    private String channelId;
    /**
     * The parameters already encoded as one string; this class never parses it.
     */
    private String eventValue;

    public int getEventName() {
        return eventName;
    }

    public void setEventName(int eventName) {
        this.eventName = eventName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getEventValue() {
        return eventValue;
    }

    public void setEventValue(String eventValue) {
        this.eventValue = eventValue;
    }
}
