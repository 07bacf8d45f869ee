package app.bridge;

import app.sdk.SdkInfo;

/** Where the SDK's parts reach the cloud config; SyncManager.init sets the provider. */
public final class ConfigBridge {
    public interface Provider {
        String getString(String key, String def);

        String getProperty(String key, String name, String def);

        void addListener(SdkInfo.ConfigCallback listener, String... tags);

        void addTags(String[] tags);
    }

    /**
     * Volatile so a provider set on one thread is seen on others. It is null until setProvider.
     */
    private static volatile Provider provider;

    private ConfigBridge() {
    }

    public static void setProvider(Provider p) {
        provider = p;
    }
}
