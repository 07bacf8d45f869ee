/*
 * Reads package metadata for this app or any named package through PackageManager, computes MD5
 * strings of the APK file and signing certificates, and opens files with an ACTION_VIEW intent.
 * For this app, the version code, install and update times, target SDK, installer name and both
 * MD5 strings are kept in static fields that are filled on first request and then reused; -1, 0 or
 * null there means not yet known. refreshCache writes the version code and times, and it may start
 * a background thread that fills whichever hash is still missing. Lookups of other packages are
 * not cached.
 */
package app.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.security.MessageDigest;

public class AppInfo {

    private static long firstInstallTime = -1;
    private static long lastUpdateTime = -1;
    private static int versionCode;
    private static int targetSdkVersion = -1;
    private static String apkMd5;
    private static String signatureMd5;
    private static String installerPackage;


    /**
     * Milliseconds since the epoch, or -1 when pkg is not installed or the lookup throws.
     */
    public static long getFirstInstallTime(PackageManager pm, String pkg) {
        try {
            PackageInfo pkgInfo = pm.getPackageInfo(pkg, 0);
            return pkgInfo.firstInstallTime;
        } catch (Exception e) {
        }
        return -1;
    }

    /** The device's serial as the platform gives it to apps. */
    public static String getSerial(Context context) {
        return android.os.Build.SERIAL;
    }

    /**
     * Only a positive value counts as cached, so until one is loaded each call reloads this app's
     * package info through refreshCache.
     */
    public static int getVersionCode(Context context) {
        if (versionCode > 0) {
            return versionCode;
        }
        refreshCache(context, null);
        return versionCode;
    }

    public static int getTargetSdkVersion(Context context) {
        if (targetSdkVersion != -1) {
            return targetSdkVersion;
        }
        targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        return targetSdkVersion;
    }

    /**
     * When packageInfo is null, this class's own package info is loaded. It then refreshes the cached
     * version code and times, and may start one background thread to fill in any missing hashes.
     */
    private static synchronized void refreshCache(Context context, PackageInfo packageInfo) {
        try {
            // The package info loaded here uses flags 0, so the snapshot carries signatures only
            // when the caller passed one loaded with GET_SIGNATURES, as getSignatureMd5 does.
            final PackageInfo snapshot = packageInfo != null ? packageInfo : context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = snapshot.versionCode;
            firstInstallTime = snapshot.firstInstallTime;
            lastUpdateTime = snapshot.lastUpdateTime;

            // Missing hashes are computed in the background, at most once per interval.
            final long intervalMs = 20L * 60 * 1000;
            if (apkMd5 == null || signatureMd5 == null) {
                // elapsed < 0 covers a wall clock set backwards, and lastRefreshTime starting at 0
                // lets the first call through. Example: 5 minutes after the last start nothing
                // runs; after 20 minutes a new thread starts.
                long elapsed = System.currentTimeMillis() - lastRefreshTime;
                if (elapsed >= intervalMs || elapsed < 0) {
                    // Stamping the time before the thread starts keeps calls made while hashing
                    // runs from starting another one.
                    lastRefreshTime = System.currentTimeMillis();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            // Hashing reads the whole APK, so it runs at background priority off
                            // the caller's thread.
                            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                            if (snapshot == null)
                                return;
                            if (signatureMd5 == null) {
                                if (snapshot.signatures != null) {
                                    signatureMd5 = hashSignatures(snapshot.signatures);
                                }
                            }
                            if (apkMd5 == null) {
                                if (snapshot.applicationInfo != null) {
                                    byte[] apkDigest = FileDigest.digest("MD5", new File(snapshot.applicationInfo.publicSourceDir));
                                    apkMd5 = StringHasher.encode(apkDigest);
                                }
                            }
                        }
                    }).start();
                }
            }
        } catch (Exception e) {
        }
    }

    private static long lastRefreshTime;


    /**
     * Returns false when building the URI or starting the activity throws, true otherwise;
     * FileProvider.getUriForFile throws for a file outside the provider's configured paths, which
     * also gives false. Both branches use InstallFileTypes.mimeType().
     */
    public static final boolean openFile(Context context, File file) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // A file URI in an intent throws FileUriExposedException only when the device runs N or
        // later and the app targets N or later, so the content URI with a read grant is used just
        // in that case.
        if (getTargetSdkVersion(context) >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".x_share.fileProvider", file);
                intent.setDataAndType(uri, InstallFileTypes.mimeType());
                context.startActivity(intent);
            } catch (Exception e) {
                return false;
            }
        } else {
            final Uri data = Uri.parse(InstallFileTypes.uriPrefix() + file.getPath());
            intent.setDataAndType(data, InstallFileTypes.mimeType());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.getApplicationContext().startActivity(intent);
            } catch (Exception e) {
                return false;
            }
        }

        return true;
    }

    public static boolean openFilePath(Context context, String filePath) {

        return openFile(context, new File(filePath));
    }

    /**
     * getPackageInfo throws for a package that is not installed; the catch turns that into false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        final PackageManager pm = context.getPackageManager();
        if (pm == null)
            return false;

        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(packageName, 0);
        } catch (Exception e) {
        }
        return (pi != null);
    }

    public static int getVersionCodeOf(Context context, String pkgName) {
        try {
            final PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pkgName, 0);
            return pi.versionCode;
        } catch (Exception e) {
        }
        return -1;
    }

    public static long getFirstInstallTimeOf(Context context, String pkg) {
        return getFirstInstallTime(context.getPackageManager(), pkg);
    }

    public static long getLastUpdateTimeOf(Context context, String pkg) {
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(pkg, 0);
            return pkgInfo.lastUpdateTime;
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * Null instead of an exception when pkg is missing; flags 0 means signatures are not filled
     * in.
     */
    public static PackageInfo getPackageInfo(Context context, String pkg) {
        final PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(pkg, 0);
        } catch (Exception e) {
        }
        return pi;
    }

    /**
     * firstInstallTime stays -1 while refreshCache fails, so -1 is returned and every call
     * retries; getUpdateTime works the same way.
     */
    public static long getInstallTime(Context context) {
        if (firstInstallTime >= 0)
            return firstInstallTime;
        refreshCache(context, null);
        return firstInstallTime;
    }

    public static long getUpdateTime(Context context) {
        if (lastUpdateTime >= 0)
            return lastUpdateTime;
        refreshCache(context, null);
        return lastUpdateTime;
    }

    /**
     * On first use the APK is hashed on the calling thread, reading the whole file, and the same
     * package info goes to refreshCache so the version code and times are cached too. Any failure
     * returns null without caching, so the next call tries again.
     */
    public static String getApkMd5(Context context) {
        if (apkMd5 == null) {
            try {
                String pkgName = context.getPackageName();
                PackageInfo pi = context.getPackageManager().getPackageInfo(pkgName, 0);
                if (pi != null) {
                    final String sourceDir = pi.applicationInfo.publicSourceDir;
                    final File signedFile = new File(sourceDir);
                    byte[] apkDigest = FileDigest.digest("MD5", signedFile);
                    apkMd5 = StringHasher.encode(apkDigest);
                    refreshCache(context, pi);
                }
            } catch (Exception e) {
            }
        }
        return apkMd5;
    }

    /**
     * A null installer name is not cached, so such calls query the PackageManager each time.
     */
    public static String getInstallerPackage(Context context) {
        if (installerPackage == null) {
            installerPackage = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        }
        return installerPackage;
    }

    /**
     * Loads the info with GET_SIGNATURES so the signatures are present, then hands it to
     * refreshCache, so any hashing thread it starts only has the APK left.
     */
    public static String getSignatureMd5(Context context) {
        if (signatureMd5 == null) {
            try {
                String pkgName = context.getPackageName();
                PackageInfo pi = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
                if (pi != null && pi.signatures != null) {
                    signatureMd5 = hashSignatures(pi.signatures);
                    refreshCache(context, pi);
                }
            } catch (Exception e) {
            }
        }
        return signatureMd5;
    }

    /**
     * Feeds each signature's bytes into one MD5 digest in array order, so the result depends on
     * the certificates and their order. A null array throws in the loop and, like any failure,
     * gives null; an empty array gives the encoded MD5 of no input.
     */
    public static String hashSignatures(Signature[] signatures) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");

            for (Signature sig : signatures) {
                md5.update(sig.toByteArray());
            }
            return StringHasher.encode(md5.digest());
        } catch (Exception e) {
        }
        return null;
    }

    public static String getSignatureMd5Of(Context context, String pkgName) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            if (pi.signatures != null)
                return hashSignatures(pi.signatures);
        } catch (Exception e) {
        }
        return null;
    }
}
