package org.cloud.library;

import android.content.Context;

import app.analytics.SyncManager;
import app.storage.StorageFiles;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Map;

/**
 * Reads what the cloud sync brought: attribute values by name, the attributes of a key, the synced
 * files. Listeners hear a key's data (DataListener) or that a key or file changed (KeyListener).
 */
public final class CloudConfig {

    public interface DataListener {
        void onDataChanged(String key, Map<String, String> data);
    }

    public interface KeyListener {
        void onKeyChanged(String key);
    }

    private CloudConfig() {
    }

    public static String getString(String key, String def) {
        String value = SyncManager.getStringConfig(key, def);
        // A null from SyncManager falls back to def, so the result is null only when def is.
        return value != null ? value : def;
    }

    public static String getAttributeValue(String key, String def) {
        return getString(key, def);
    }

    public static String getProperty(String key, String name, String def) {
        // The value of the attribute name under key, with the same null-to-def fallback as
        // getString.
        String value = SyncManager.getTrackedString(key, name, def);
        return value != null ? value : def;
    }

    public static void addListener(DataListener listener, String... keys) {
        SyncManager.addListener(listener, keys);
    }

    public static void addListener(KeyListener listener, String... keys) {
        SyncManager.addKeyListener(listener, keys);
    }

    /** The synced file, or null when the sync has not brought it. */
    public static InputStream openFile(Context context, String name) {
        // Each call opens a new stream, which the caller must close.
        try {
            return new FileInputStream(StorageFiles.getFile(context, name));
        } catch (FileNotFoundException e) {
            // A file the sync has not written yet is not an error here.
            return null;
        }
    }
}
