/*
 * Keeps a process-wide set of download keys marked unusable. Callers build a CheckResult from a
 * DownloadInfo, record it once the package is rejected, and later ask isReusable with a result
 * built from equal fields.
 */
package app.download;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers offers whose downloaded package proved unusable, so the same offer is not prompted again.
 */
public class PackageStateChecker {
    private static PackageStateChecker instance;
    private final Set<String> rejected = new HashSet<String>();

    public static class CheckResult {
        final String key;

        CheckResult(DownloadInfo info) {
            // Package name, version code and timestamp are joined with '/', so a newer download of
            // the same package gets a different key and is not blocked.
            key = info.packageName + "/" + info.versionCode + "/" + info.timestamp;
        }
    }

    public static CheckResult of(DownloadInfo info) {
        return new CheckResult(info);
    }

    public static synchronized PackageStateChecker getInstance(Context context) {
        if (instance == null) {
            instance = new PackageStateChecker();
        }
        return instance;
    }

    public synchronized void record(CheckResult result) {
        rejected.add(result.key);
    }

    public synchronized boolean isReusable(CheckResult result) {
        return !rejected.contains(result.key);
    }
}
