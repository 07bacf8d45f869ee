/*
 * Loads a compressed config asset once into a lazily created singleton. It exposes the asset's
 * string fields, each falling back to a built-in default when the asset is missing or the field is
 * empty. Version name and fake IP are static constants that need no context. The special-package
 * check asks the package manager once, compares signature MD5s and caches the answer in static
 * flags.
 */
package app.stats;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.assets.CompressedAssetLoader;
import app.table3.ConfigBufferParser;
import app.device.ByteUtil;

import java.nio.ByteBuffer;

public class AppInfo {
    private final static String configPath = ByteUtil.fromBytes(new byte[]{});
    private final static String defaultServerUrl = ByteUtil.fromBytes(new byte[]{});
    private final static String defaultChannel = ByteUtil.fromBytes(new byte[]{});
    private final static String defaultClientId = ByteUtil.fromBytes(new byte[]{});
    private final static String defaultAdvertisementUrl = ByteUtil.fromBytes(new byte[]{});
    private final static String defaultOldClientId = ByteUtil.fromBytes(new byte[]{});
    private final static String defaultSimplifyUrl = ByteUtil.fromBytes(new byte[]{});
    private final static String versionName = ByteUtil.fromBytes(new byte[]{});
    private final static String fakeIp = ByteUtil.fromBytes(new byte[]{});
    private final static String specialPackage = ByteUtil.fromBytes(new byte[]{});
    private final static String specialPackageSignatureMd5 = ByteUtil.fromBytes(new byte[]{});

    private static boolean firstCheck = true;
    private static boolean specialPackageInstalled = false;

    private final String serverUrl;
    private final String channel;
    private final String clientId;
    private final String advertisementUrl;
    private final String oldClientId;
    private final String simplifyUrl;
    private static AppInfo instance;

    /**
     * Parser accessors are used by position: getName feeds serverUrl, getCategory channel,
     * getIconUrl clientId, getTitle advertisementUrl, getContent oldClientId and getBigImageUrl
     * simplifyUrl.
     */
    private AppInfo(Context context) {
        String parsedServerUrl = null;
        String parsedChannel = null;
        String parsedClientId = null;
        String parsedAdvertisementUrl = null;
        String parsedOldClientId = null;
        String parsedSimplifyUrl = null;

        // A null buffer leaves every parsed value null, so every field takes its default.
        ByteBuffer configBuffer = CompressedAssetLoader.load(context, configPath);
        if (configBuffer != null) {
            ConfigBufferParser parser = ConfigBufferParser.getRoot(configBuffer);
            parsedServerUrl = parser.getName();
            parsedChannel = parser.getCategory();
            parsedClientId = parser.getIconUrl();
            parsedAdvertisementUrl = parser.getTitle();
            parsedOldClientId = parser.getContent();
            parsedSimplifyUrl = parser.getBigImageUrl();
        }

        // TextUtils.isEmpty treats null and "" alike, so an empty entry in the asset also falls
        // back to the default.
        serverUrl = TextUtils.isEmpty(parsedServerUrl) ? defaultServerUrl : parsedServerUrl;
        channel = TextUtils.isEmpty(parsedChannel) ? defaultChannel : parsedChannel;
        clientId = TextUtils.isEmpty(parsedClientId) ? defaultClientId : parsedClientId;
        advertisementUrl = TextUtils.isEmpty(parsedAdvertisementUrl) ? defaultAdvertisementUrl : parsedAdvertisementUrl;
        oldClientId = TextUtils.isEmpty(parsedOldClientId) ? defaultOldClientId : parsedOldClientId;
        simplifyUrl = TextUtils.isEmpty(parsedSimplifyUrl) ? defaultSimplifyUrl : parsedSimplifyUrl;
    }
    public static String getVersionName() {
        return versionName;
    }

    public static String getServerUrl(Context context) {
        return getInstance(context).serverUrl;
    }

    public static String getFakeIp() {
        return fakeIp;
    }

    public static String getChannel(Context context) {
        return getInstance(context).channel;
    }

    public static String getClientId(Context context) {
        return getInstance(context).clientId;
    }

    public static String getOldClientId(Context context) {
        return getInstance(context).oldClientId;
    }

    public static String getAdvertisementUrl(Context context) {
        return getInstance(context).advertisementUrl;
    }

    public static String getSimplifyUrl(Context context) {
        return getInstance(context).simplifyUrl;
    }

    public static boolean isSpecialPackageInstalled(Context context) {
        // The flag is cleared before the lookup, so only the first call queries the package
        // manager. Later calls return the cached result.
        if (firstCheck) {
            try {
                firstCheck = false;
                // Used only as an existence check: an absent package throws NameNotFoundException,
                // which is caught below as not installed.
                context.getPackageManager().getPackageInfo(specialPackage, 0);
                // equals is called on the constant, so a null signature result compares as false.
                if (specialPackageSignatureMd5.equals(app.device.AppInfo.getSignatureMd5Of(context, specialPackage))) {
                    specialPackageInstalled = true;
                    return true;
                }
                specialPackageInstalled = false;
                return false;
            } catch (PackageManager.NameNotFoundException e) {
                specialPackageInstalled = false;
                return false;
            }
        }
        return specialPackageInstalled;
    }

    /**
     * Double-checked creation; only the first caller's context is used to load the asset, and
     * later contexts are ignored.
     */
    private static AppInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (AppInfo.class) {
                if (instance == null) {
                    instance = new AppInfo(context);
                }
            }
        }
        return instance;
    }
}
