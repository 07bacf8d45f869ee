/*
 * Reads and trims the stored list of update offers. Each call parses the file FILE under
 * StorageFiles afresh as a JSON array: getApkInfos wraps each object element as an ApkInfo, and
 * notifyUpgraded rewrites the file without one package's entries. sendResult broadcasts
 * ACTION_RESULT, limited to this app's own package, with the manual flag, the exit code and the
 * duration.
 */
package org.cloud.library;

import android.content.Context;
import android.content.Intent;

import app.storage.StorageFiles;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The update offers of the cloud file FILE (a JSON array of AppRecord objects), which the file sync
 * brings. ACTION_RESULT goes out to this app after each sync.
 */
public final class CloudScanner {
    public static final String ACTION_RESULT = "org.cloud.library.action.SCAN_RESULT";
    public static final String FILE = "apk_infos.json";

    private CloudScanner() {
    }

    public static List<ApkInfo> getApkInfos(Context context) {
        List<ApkInfo> list = new ArrayList<ApkInfo>();
        JSONArray records = read(context);
        for (int i = 0; i < records.length(); i++) {
            // optJSONObject gives null for elements that are not objects, so numbers or strings in
            // the array are skipped, not wrapped.
            JSONObject record = records.optJSONObject(i);
            if (record != null) {
                list.add(new ApkInfo(record));
            }
        }
        return list;
    }

    /** The offer for the upgraded package has been used: it leaves the stored list. */
    public static synchronized void notifyUpgraded(Context context, String packageName) {
        JSONArray records = read(context), kept = new JSONArray();
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.optJSONObject(i);
            // packageName must be non-null. Non-object elements are dropped from the rewritten
            // file along with the matching offers.
            if (record != null && !packageName.equals(record.optString("packageName"))) {
                kept.put(record);
            }
        }
        try {
            // A failed write is swallowed, so the caller cannot tell whether the offer left the
            // file.
            Files.write(StorageFiles.getFile(context, FILE).toPath(), kept.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignored) {
        }
    }

    static void sendResult(Context context, boolean manual, int exitCode, long duration) {
        context.sendBroadcast(new Intent(ACTION_RESULT).setPackage(context.getPackageName())
                .putExtra("extra_m", manual).putExtra("extra_e", exitCode).putExtra("extra_d", duration));
    }

    private static JSONArray read(Context context) {
        File file = StorageFiles.getFile(context, FILE);
        try {
            // A missing or malformed file yields an empty array, so readers see no offers instead
            // of an error.
            return new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return new JSONArray();
        }
    }
}
