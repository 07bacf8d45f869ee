/*
 * Locates and prunes the folders that hold crash data: "crash" and "hera" under the app files dir,
 * a private "ndk_crash" dir for native logs, and "crash" under external files. Each report gets
 * its own folder inside hera, named by the current millisecond time, and zip paths also point into
 * hera. Cleanup runs by file age, by the upload time stored in CrashPrefs, or wholesale, and the
 * IOException from each delete is swallowed so one failure does not stop the next.
 */
package crash.report;

import android.content.Context;

import crash.common.Utils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CrashDirs {

    /**
     * The zip path always sits in hera, whatever folder the file is in: a file named 123 maps to
     * hera/123.zip. hera is created if missing; the zip is not.
     */
    public static File zipFileFor(Context context, File file) {
        return new File(getHeraDir(context), file.getName() + ".zip");
    }

    /**
     * Creates files/crash only when create is true, so a caller that only wants to check or delete
     * it can pass false.
     */
    static File getCrashDir(Context context, boolean create) {
        File crashDir = new File(context.getFilesDir(), "crash");
        if (create && !crashDir.exists()) {
            crashDir.mkdir();
        }
        return crashDir;
    }

    static void deleteOldFiles(Context context) {
        // Everything in hera except regular .zip files, so unpacked report folders are aged out
        // here too.
        List<File> files = CrashFileManager.listNonZipFiles(context);
        long currentTimeInMillis = System.currentTimeMillis();
        for (File file : files) {
            // 文件上次修改时间是10分钟之前的，就删除
            boolean expired = currentTimeInMillis - file.lastModified() > TimeUnit.MINUTES.toMillis(10);
            if (expired) {
                try {
                    Utils.deleteRecursively(file);
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Uses the stored upload time as a cutoff. Zero or negative means none was saved, and nothing
     * is removed. A cutoff later than now wipes hera and ndk_crash entirely; otherwise only older
     * zips and logs go.
     */
    public static void cleanExpiredFiles(Context context) {
        long uploadTime = CrashPrefs.getUploadTime(context);
        if (uploadTime <= 0) {
            return;
        }
        File heraDir = new File(context.getFilesDir(), "hera");
        File ndkDir = context.getDir("ndk_crash", Context.MODE_PRIVATE);
        if (uploadTime > System.currentTimeMillis()) {
            try {
                Utils.deleteRecursively(heraDir);
            } catch (IOException ignore) {
            }
            try {
                Utils.deleteRecursively(ndkDir);
            } catch (IOException ignore) {
            }
        } else {
            if (heraDir.exists()) {
                File[] files = heraDir.listFiles();
                if (files != null) {
                    for (File f : files) {
                        String name = f.getName();
                        if (name.endsWith(".zip")) {
                            long timestamp = CrashFileManager.parseTimestamp(Utils.getStampPart(name));
                            // Zip stamps are compared as milliseconds.
                            if (timestamp < uploadTime) {
                                try {
                                    Utils.deleteRecursively(f);
                                } catch (IOException ignore) {
                                }
                            }
                        }
                    }
                }
            }
            if (ndkDir.exists()) {
                File[] files = ndkDir.listFiles();
                if (files != null) {
                    for (File f : files) {
                        String name = f.getName();
                        if (name.endsWith(".log")) {
                            long timestamp = CrashFileManager.parseTimestamp(Utils.getStampPart(name));
                            // Log stamps are scaled by 1000, so they are read as seconds: stamp 5
                            // becomes 5000 ms before the comparison.
                            if (timestamp * 1000 < uploadTime) {
                                try {
                                    Utils.deleteRecursively(f);
                                } catch (IOException ignore) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Wipes every crash location in turn; each has its own try, so a failed delete does not skip
     * the rest.
     */
    static void deleteAllCrashFiles(Context context) {
        File extDir = context.getExternalFilesDir(null);
        if (extDir != null) {
            File crashDir = new File(extDir, "crash");
            if (crashDir.exists()) {
                try {
                    Utils.deleteRecursively(crashDir);
                } catch (IOException e) {
                }
            }
        }
        File crashDir = new File(context.getFilesDir(), "crash");
        if (crashDir.exists()) {
            try {
                Utils.deleteRecursively(crashDir);
            } catch (IOException e) {
            }
        }
        File heraDir = new File(context.getFilesDir(), "hera");
        if (heraDir.exists()) {
            try {
                Utils.deleteRecursively(heraDir);
            } catch (IOException e) {
            }
        }
        File ndkDir = context.getDir("ndk_crash", Context.MODE_PRIVATE);
        if (ndkDir.exists()) {
            try {
                Utils.deleteRecursively(ndkDir);
                // Recreates an empty ndk_crash right after wiping it; this is skipped if the
                // delete threw.
                getNdkCrashDir(context);
            } catch (IOException e) {
            }
        }
    }

    /**
     * Returns files/hera, creating it if absent; the listing and zip helpers build on it.
     */
    static File getHeraDir(Context context) {
        File file = new File(context.getFilesDir(), "hera");
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    static File getReportDir(Context context) {
        return getHeraDir(context);
    }


    /**
     * The folder name is the current epoch milliseconds. Two calls in the same millisecond share
     * one folder, since an existing folder is reused.
     */
    public static File createReportDir(Context context) {
        String name = String.valueOf(System.currentTimeMillis());
        File file = new File(getReportDir(context), name);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    static File getNdkCrashDir(Context context) {
        File file = context.getDir("ndk_crash", Context.MODE_PRIVATE);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }
}
