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
            key = info.packageName + "/" + info.versionCode + "/" + info.timestamp;
        }
    }

    public static CheckResult of(DownloadInfo info) {
        return new CheckResult(info);
    }

    public static CheckResult checkOf(DownloadInfo info) {
        return of(info);
    }

    public static synchronized PackageStateChecker get(Context context) {
        if (instance == null) {
            instance = new PackageStateChecker();
        }
        return instance;
    }

    public static PackageStateChecker getInstance(Context context) {
        return get(context);
    }

    public synchronized void record(CheckResult result) {
        rejected.add(result.key);
    }

    public synchronized boolean isReusable(CheckResult result) {
        return !rejected.contains(result.key);
    }

    public boolean isValid(CheckResult result) {
        return isReusable(result);
    }
}
