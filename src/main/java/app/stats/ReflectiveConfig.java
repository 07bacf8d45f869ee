/*
 * Wraps an AnalyticsConfig subclass loaded by name through reflection and forwards most getters to
 * it. Version code and name are cached at construction and refilled when they are missing.
 */
package app.stats;

import android.text.TextUtils;
import android.util.Log;

import app.sdk.SdkInfo;

import org.alex.analytics.AnalyticsConfig;

import java.util.List;

/**
 * 通过反射读取配置
 */
public class ReflectiveConfig extends AnalyticsConfig {
    private final AnalyticsConfig delegate;
    private String versionName;
    private int versionCode;

    /**
     * The class needs an accessible no-argument constructor. Lookup and instantiation exceptions
     * propagate, and a class that is not an AnalyticsConfig fails at the cast.
     */
    public ReflectiveConfig(String configClassName) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        Class<?> clz = Class.forName(configClassName);
        this.delegate = (AnalyticsConfig) clz.newInstance();
        this.versionName = this.delegate.getVersionName();
        this.versionCode = this.delegate.getVersionCode();
    }

    @Override
    public String getAdvertisementServerUrl() {
        return this.delegate.getAdvertisementServerUrl();
    }

    @Override
    public String getChannel() {
        return this.delegate.getChannel();
    }

    @Override
    public String getClientID() {
        return this.delegate.getClientID();
    }

    @Override
    public String getFakeIp() {
        return this.delegate.getFakeIp();
    }

    @Override
    public String getOldClientID() {
        return this.delegate.getOldClientID();
    }

    @Override
    public String getServerUrl() {
        return this.delegate.getServerUrl();
    }

    @Override
    public String getSimplifyServerUrl() {
        return this.delegate.getSimplifyServerUrl();
    }

    @Override
    public List<String> getTags() {
        return this.delegate.getTags();
    }

    @Override
    public int getVersionCode() {
        // A non-positive code is replaced by the installed app's version code; the lookup is
        // repeated on each call while the result stays non-positive.
        if (this.versionCode <= 0) {
            this.versionCode = app.device.AppInfo.getVersionCode(SdkInfo.getContext());
        }
        return this.versionCode;
    }

    @Override
    public String getVersionName() {
        // An empty cached name is asked for again from the delegate. If it is still empty, an
        // error is logged but the empty value is returned anyway.
        if (TextUtils.isEmpty(this.versionName)) {
            this.versionName = this.delegate.getVersionName();
        }
        if (TextUtils.isEmpty(this.versionName)) {
            Log.e("", "versionName can not be NULL or empty");
        }
        return this.versionName;
    }

    @Override
    public String toString() {
        return "";
    }
}
