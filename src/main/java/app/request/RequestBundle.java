/*
 * Plain holder grouping three parts of request data: a Config of final values plus a device key
 * derived from a Context, an Info of final client values, and mutable Options. The no-argument
 * constructor leaves all three null; the other stores the given references without checks.
 */
package app.request;

import android.content.Context;

import app.device.DeviceInfo;

import java.util.List;

/**
 * 请求信息
 */
public class RequestBundle {
    /**
     * Public and mutable, so callers may assign or replace any part after construction.
     */
    public Config config;
    public Info info;
    public Options options;

    public RequestBundle() {
    }

    public RequestBundle(Config config, Info info, Options options) {
        this.config = config;
        this.info = info;
        this.options = options;
    }

    /**
     * 选项
     */
    public static class Options {
        /**
         * Unlike Config and Info, every Options field can be changed after construction.
         */
        public String name;
        public boolean enabled;
        public boolean verbose;
        public int level;

        /**
         * Copies the four values as given; nothing is validated.
         */
        public Options(String name, boolean enabled, boolean verbose, int level) {
            this.name = name;
            this.enabled = enabled;
            this.verbose = verbose;
            this.level = level;
        }
    }

    /**
     * 配置
     */
    public static class Config {
        /**
         * Package-private, so only code in app.request reads it; it is the one Config field not
         * taken from a parameter.
         */
        final String deviceKey;
        public final String host;
        public final String path;
        public final boolean secure;
        public final byte kind;
        public final byte level;
        public final String user;
        public final String password;
        public final String realm;
        public final long timeout;
        public final short retries;
        public final int port;
        public final int maxSize;
        public final int threshold;
        public final String scheme;
        public final boolean debug;
        public final boolean trace;
        public final long maxAge;
        public final String cacheKey;
        public final String lang;

        /**
         * Copies each argument to its field; the context is used only to derive deviceKey, after
         * the other fields, and is not kept.
         */
        public Config(Context context, String host, String path, boolean secure, byte kind, byte level,
                      String user, String password, String realm, long timeout, short retries,
                      int port, int maxSize, int threshold, String scheme,
                      boolean debug, boolean trace, long maxAge, String cacheKey, String lang) {
            this.host = host;
            this.path = path;
            this.secure = secure;
            this.kind = kind;
            this.level = level;
            this.user = user;
            this.password = password;
            this.realm = realm;
            this.timeout = timeout;
            this.retries = retries;
            this.port = port;
            this.maxSize = maxSize;
            this.threshold = threshold;
            this.scheme = scheme;
            this.debug = debug;
            this.trace = trace;
            this.maxAge = maxAge;
            this.cacheKey = cacheKey;
            this.lang = lang;
            deviceKey = DeviceInfo.getDeviceKey(context);
        }
    }

    public static class Info {
        /**
         * Every Info field is final and comes straight from a constructor argument.
         */
        public final String deviceId;
        public final String appVersion;
        public final String osVersion;
        public final String model;
        public final int sdkCode;
        public final String channel;
        public final String imei;
        public final String token;
        public final long startTime;
        public final long endTime;
        public final short flags;
        /**
         * The list is stored as given, so later changes by the caller show through.
         */
        public final List<String> tags;
        public final String locale;
        public final String region;
        public final String userAgent;

        /**
         * No argument is checked, so any reference field may be null and startTime need not
         * precede endTime.
         */
        public Info(String deviceId, String appVersion, String osVersion, String model,
                    int sdkCode, String channel, String imei, String token,
                    long startTime, long endTime, short flags, List<String> tags,
                    String locale, String region, String userAgent) {
            this.deviceId = deviceId;
            this.appVersion = appVersion;
            this.osVersion = osVersion;
            this.model = model;
            this.sdkCode = sdkCode;
            this.channel = channel;
            this.imei = imei;
            this.token = token;
            this.startTime = startTime;
            this.endTime = endTime;
            this.flags = flags;
            this.tags = tags;
            this.locale = locale;
            this.region = region;
            this.userAgent = userAgent;
        }
    }
}
