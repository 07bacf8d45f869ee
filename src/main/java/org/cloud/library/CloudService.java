package org.cloud.library;

import android.content.Context;
import android.os.SystemClock;
import android.util.Base64;

import app.analytics.ConfigStore;
import app.analytics.LocaleHolder;
import app.analytics.SyncManager;
import app.analytics.SyncReceiver;
import app.database.CacheStore;
import app.sdk.SdkInfo;
import app.storage.StorageFiles;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The sync itself. The attribute sync posts {"package", "locale", "tags"} and gets {key: {name: value}}; the
 * changed values go to CacheStore and from there, through SyncReceiver's tasks, to ConfigStore and
 * the listeners. The file sync posts {"package"} and gets {name: base64 content}; a file whose
 * content changed is written to StorageFiles and its name told to the key listeners. After each
 * sync CloudScanner.ACTION_RESULT goes out (exit code: 1 attributes failed, 2 files failed).
 */
public final class CloudService {
    /**
     * Tags add up for the life of the process and go with every attribute sync; order is kept and
     * duplicates collapse.
     */
    private static final Set<String> tags = new LinkedHashSet<String>();
    private static final OkHttpClient client = new OkHttpClient();

    private CloudService() {
    }

    public static void addTags(String[] added) {
        synchronized (tags) {
            tags.addAll(Arrays.asList(added));
        }
    }

    public static void start() {
        SyncManager.executor().execute(() -> {
            // SyncManager.init sets the locale, opens CacheStore and loads the cache on this pool after it
            // starts the sync, then raises its enabled flag: the sync begins once that is done.
            while (!SyncManager.getEnabledFlag().get()) {
                // Polls every 10 ms with no timeout, holding this pool thread until the flag
                // rises.
                SystemClock.sleep(10);
            }
            sync();
        });
    }

    static void sync() {
        CloudOptions options = SyncManager.getCloudService();
        Context context = SdkInfo.getContext();
        long begin = System.currentTimeMillis();
        // The bits combine: 3 means both syncs failed.
        int exitCode = 0;
        try {
            syncAttributes(context, options.getAttributeSyncUrl(), begin);
        } catch (Exception e) {
            exitCode |= 1;
        }
        // The file sync runs even when the attribute sync failed.
        try {
            syncFiles(context, options.getFileSyncUrl());
        } catch (Exception e) {
            exitCode |= 2;
        }
        // Sent after every sync, whatever failed.
        CloudScanner.sendResult(context, false, exitCode, System.currentTimeMillis() - begin);
    }

    private static JSONObject post(String url, JSONObject body) throws Exception {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                // A non-2xx answer throws, so the caller sets that part's exit bit.
                throw new IllegalStateException("HTTP " + response.code());
            }
            // A body that is not a JSON object throws as well.
            return new JSONObject(response.body().string());
        }
    }

    private static void syncAttributes(Context context, String url, long time) throws Exception {
        JSONObject body = new JSONObject().put("package", context.getPackageName())
                .put("locale", String.valueOf(LocaleHolder.getCurrent()));
        synchronized (tags) {
            body.put("tags", new JSONArray(tags));
        }
        JSONObject keys = post(url, body);
        Set<String> changed = new LinkedHashSet<String>();
        for (Iterator<String> k = keys.keys(); k.hasNext(); ) {
            String key = k.next();
            // A value that is not an object throws and abandons the rest; values stored before it
            // remain.
            JSONObject values = keys.getJSONObject(key);
            for (Iterator<String> n = values.keys(); n.hasNext(); ) {
                String name = n.next();
                // time is the sync's start, shared by every value of this run; a key counts as
                // changed only when CacheStore reports a change.
                if (CacheStore.put(key, name, values.getString(name), time)) {
                    changed.add(key);
                }
            }
        }
        for (String key : changed) {
            // Both cached views of the key are dropped before the reload, so the reload reads the
            // new values.
            ConfigStore.missingProperties.remove(key);
            ConfigStore.propertiesCache.remove(key);
            ConfigStore.cacheProperties(key);
        }
        if (!changed.isEmpty()) {
            SyncManager.executor().execute(new SyncReceiver.PrefetchTask(changed.toArray(new String[0]), time, null));
            // Listeners hear only keys with at least one changed value.
            notifyChanged(changed);
        }
    }

    private static void syncFiles(Context context, String url) throws Exception {
        JSONObject files = post(url, new JSONObject().put("package", context.getPackageName()));
        Set<String> changed = new LinkedHashSet<String>();
        for (Iterator<String> n = files.keys(); n.hasNext(); ) {
            String name = n.next();
            // Bad base64 throws, ending the file sync with exit bit 2.
            byte[] content = Base64.decode(files.getString(name), Base64.DEFAULT);
            File file = StorageFiles.getFile(context, name);
            // Byte-for-byte comparison: an unchanged file is neither rewritten nor announced.
            if (!file.isFile() || !Arrays.equals(Files.readAllBytes(file.toPath()), content)) {
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), content);
                changed.add(name);
            }
        }
        // An empty set schedules nothing.
        notifyChanged(changed);
    }

    private static void notifyChanged(Set<String> keys) {
        for (String key : keys) {
            SyncManager.executor().execute(new SyncReceiver.ClearTask(key));
        }
    }
}
