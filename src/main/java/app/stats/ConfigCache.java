/*
 * Reads a single integer version from a compressed config asset once and caches it in a lazily
 * created singleton. The version stays 0 when the asset cannot be loaded.
 */
package app.stats;

import android.content.Context;

import app.assets.CompressedAssetLoader;
import app.table3.ConfigParser;
import app.device.ByteUtil;

import java.nio.ByteBuffer;

public class ConfigCache {
    private static final String key = ByteUtil.fromBytes(new byte[]{});

    private static ConfigCache instance;
    private int version;

    private ConfigCache(Context context) {
        this.version = 0;
        ByteBuffer assetBuffer = CompressedAssetLoader.load(context, key);
        if (assetBuffer != null) {
            this.version = ConfigParser.getRoot(assetBuffer).getValue();
        }
    }

    public static int getVersion(Context context) {
        return getInstance(context).version;
    }

    /**
     * Only the first caller's context is used to load the asset.
     */
    private static ConfigCache getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigCache.class) {
                if (instance == null) {
                    instance = new ConfigCache(context);
                }
            }
        }
        return instance;
    }
}
