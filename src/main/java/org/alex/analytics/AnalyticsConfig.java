package org.alex.analytics;

import app.sdk.SdkInfo;

import java.util.List;

/**
 * The app's analytics settings. A subclass names the upload servers; the rest defaults to what the
 * SDK knows of the app. It must be a public class with a public no-argument constructor, since the
 * SDK creates it by reflection.
 */
public abstract class AnalyticsConfig {

    /**
     * Base url of the main event upload; every subclass must supply it.
     */
    public abstract String getServerUrl();

    public abstract String getAdvertisementServerUrl();

    /**
     * The simplify channel goes to the main server unless overridden.
     */
    public String getSimplifyServerUrl() {
        return getServerUrl();
    }

    /**
     * Channel, client id, tags and version default to what the SDK knows of the app. Override them
     * to report other values.
     */
    public String getChannel() {
        return SdkInfo.getChannelId();
    }

    public String getClientID() {
        return SdkInfo.getClientId();
    }

    /**
     * The client id used before the current one; none by default.
     */
    public String getOldClientID() {
        return "";
    }

    public String getFakeIp() {
        return "";
    }

    public List<String> getTags() {
        return SdkInfo.getTagList();
    }

    public int getVersionCode() {
        return SdkInfo.getVersionCode();
    }

    public String getVersionName() {
        return SdkInfo.getAppVersionName();
    }
}
