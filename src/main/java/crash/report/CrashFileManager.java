/*
 * Lists, sorts, packs and prunes the crash files kept by CrashDirs: zip reports in hera and native
 * .log files in ndk_crash. Both lists are sorted ascending by the stamp parsed from each name, so
 * index 0 is the oldest, which the count-based pruning loops rely on. createUploadIterator turns
 * each native log into a packed report by feeding the client, system, memory and thread collectors
 * a throwable whose stack trace is the log text. Failures mostly become 0, null or a silent skip.
 */
package crash.report;

import android.content.Context;

import crash.collector.ClientInfo;
import crash.collector.MemoryInfo;
import crash.collector.SystemInfo;
import crash.collector.ThreadInfo;

import org.zalronor.crash.upload.UploadBean;

import crash.common.Utils;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CrashFileManager {
    /**
     * Pruning leaves maxFileCount - 1 files: 12 files gives 12 + 1 - 10 = 3 removed and 9 kept.
     */
    private static int maxFileCount = 10;
    /**
     * 120 h × 60 × 60 × 1000 = 432,000,000 ms, which is five days.
     */
    private static long maxFileAgeMillis = 120 * 60 * 60 * 1000L;

    /**
     * Names that do not parse get stamp 0 and sort first, so count pruning removes them before
     * real files.
     */
    private static Comparator<File> timestampComparator = new Comparator<File>() {
        @Override
        public int compare(File first, File second) {
            return Long.compare(parseTimestamp(Utils.getStampPart(first.getName())), parseTimestamp(Utils.getStampPart(second.getName())));
        }
    };

    /**
     * Takes the text after the last underscore, minus a trailing .zip, as a long: "r_1234.zip"
     * gives 1234. Without an underscore, lastIndexOf is -1 and the whole name is used. Null, names
     * under 5 chars and non-numeric parts give 0.
     */
    public static long parseTimestamp(String fileName) {
        if(fileName == null || fileName.length() < 5) {
            return 0;
        }
        try {
            int underscoreIndex = fileName.lastIndexOf('_');
            String timestamp = fileName.endsWith(".zip") ? fileName.substring(underscoreIndex + 1, fileName.length() - 4) : fileName.substring(underscoreIndex + 1);
            return Long.parseLong(timestamp);
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            return 0L;
        }
    }

    public static Iterator<BytePair> createUploadIterator(final Context context, final UploadBean uploadBean) {
        // The file list is captured once, so logs written during iteration are not seen.
        final Iterator<File> fileIterator = listLogFiles(context).iterator();

        return new Iterator<BytePair>() {
            private File currentFile;
            // The provider answers version, client and channel from uploadBean rather than from
            // AppInfo.
            private ClientInfo clientInfo = new ClientInfo(context, new ClientInfo.Provider() {
                public String getAppVersionName() {
                    return uploadBean.appVersionName;
                }

                public String getClientId() {
                    return uploadBean.clientId;
                }

                public String getChannelId() {
                    return uploadBean.channelId;
                }

                // Reads currentFile, so it only works after advance has set it. It strips the last
                // extension: 1234.log gives 1234, while a name like .log is kept whole.
                public String getTimestamp() {
                    String timestamp = currentFile.getName();
                    int dotIndex = timestamp.lastIndexOf(".");
                    return dotIndex > 0 ? timestamp.substring(0, dotIndex) : timestamp;
                }
            });
            private SystemInfo systemInfo = new SystemInfo();
            private MemoryInfo memoryInfo = new MemoryInfo(context);
            private ThreadInfo threadInfo = new ThreadInfo();

            // Yields null when readText gives null or empty text, or when packing throws, so
            // next() can return null and callers must check.
            private BytePair loadReport(final File file) {
                String logText = Utils.readText(file);
                if (logText == null || logText.length() == 0) {
                    return null;
                }
                File ndkCrashDir = CrashDirs.getNdkCrashDir(context);
                // The report's dir is ndk_crash and its exception is null; the throwable below
                // carries the log instead.
                final CrashReport report = new CrashReport(ndkCrashDir, null);
                // Only printStackTrace(PrintWriter) is overridden, so a collector printing the
                // trace through a PrintWriter gets the raw log plus a marker line.
                Throwable fakeException = new Throwable() {
                    @Override
                    public void printStackTrace(PrintWriter wr) {
                        wr.write(logText);
                        wr.write("\n**fallback native report**\n");
                    }
                };
                // Each collector has its own try, so one failure leaves the others to fill the
                // report.
                try {
                    clientInfo.collect(report, null, fakeException);
                } catch (Throwable e) {
                }
                try {
                    systemInfo.collect(report, null, fakeException);
                } catch (Throwable e) {
                }
                try {
                    memoryInfo.collect(report, null, fakeException);
                } catch (Throwable e) {
                }
                try {
                    threadInfo.collect(report, null, fakeException);
                } catch (Throwable e) {
                }

                try {
                    return report.pack(context);
                } catch (Throwable e) {
                    return null;
                }
            }

            // Sets currentFile before loading, because getTimestamp and remove depend on it. Past
            // the end, the list iterator throws NoSuchElementException.
            public BytePair advance() {
                currentFile = fileIterator.next();
                return loadReport(currentFile);
            }


            public boolean hasNext() {
                return fileIterator.hasNext();
            }

            public BytePair next() {
                return advance();
            }

            // Deletes the file last returned by next(), which must have been called first.
            public void remove() {
                currentFile.delete();
            }
        };
    }

    /**
     * Removes loose non-zip entries in hera and the whole files/crash dir; zips in hera survive.
     */
    public static void deleteStaleCrashFiles(Context context) {
        List<File> oldFiles = listNonZipFiles(context);
        for (File file : oldFiles) {
            try {
                Utils.deleteRecursively(file);
            } catch (IOException e) {
            }
        }
        File crashDir = CrashDirs.getCrashDir(context, false);
        if (crashDir.exists()) {
            try {
                Utils.deleteRecursively(crashDir);
            } catch (IOException | IllegalArgumentException e) {
            }
        }
    }

    /**
     * Replaces outputFile with the first array of the packed report. A null report leaves any old
     * file in place; an IOException after the old file was deleted leaves no file.
     */
    public static void writeReport(Context context, CrashReport report, File outputFile) {
        if (report == null) {
            return;
        }
        if (outputFile.exists()) {
            outputFile.delete();
        }
        try {
            BytePair zipped = report.pack(context);
            Utils.writeBytes(zipped.first, outputFile);
        } catch (IOException e) {
        }
    }

    /**
     * Two passes: drop zips whose name stamp is older than 120 hours, then re-list and drop the
     * oldest until maxFileCount - 1 remain. With 5 zips the count is negative and the loop does
     * nothing.
     */
    public static void deleteExpiredZips(Context context) {
        List<File> existingReports = listZipFiles(context);
        long expiringTime = System.currentTimeMillis() - maxFileAgeMillis;

        for (File report : existingReports) {
            long reportTimestamp = parseTimestamp(Utils.getStampPart(report.getName()));
            if (reportTimestamp < expiringTime) {
                report.delete();
            }
        }

        // Re-listed so that zips already removed by age are not counted.
        List<File> sortedReports = listZipFiles(context);
        int reportsToRemoveCount = sortedReports.size() + 1 - maxFileCount;
        for (int i = 0; i < reportsToRemoveCount; i++) {
            sortedReports.get(i).delete();
        }
    }

    public static List<File> listZipFiles(Context context) {
        List<File> files = new ArrayList<File>();
        File[] logFiles = CrashDirs.getHeraDir(context).listFiles();
        if (logFiles != null) {
            for (File logFile : logFiles) {
                if (logFile.isFile() && logFile.getName().endsWith(".zip")) {
                    files.add(logFile);
                }
            }
        }
        Collections.sort(files, timestampComparator);
        return files;
    }

    /**
     * Anything in hera that is not a regular .zip file, folders included, in listFiles order.
     */
    static List<File> listNonZipFiles(Context context) {
        List<File> files = new ArrayList<File>();
        File[] logFiles = CrashDirs.getHeraDir(context).listFiles();
        if (logFiles != null) {
            for (File logFile : logFiles) {
                if (logFile.isFile() && logFile.getName().endsWith(".zip")) {
                } else {
                    files.add(logFile);
                }
            }
        }
        return files;
    }

    // 用于删除过期和多余的NDK Crash Log
    public static void deleteExpiredLogs(Context context) {
        List<File> existingLogs = listLogFiles(context);
        long expiredAge = System.currentTimeMillis() - maxFileAgeMillis;

        for (File log : existingLogs) {
            try {
                // Log stamps are seconds and are scaled to ms before comparing; a stamp part that
                // is not a number deletes the log outright.
                long timestamp = Long.parseLong(Utils.getStampPart(log.getName())) * 1000L;
                if (timestamp < expiredAge) {
                    log.delete();
                }
            } catch (NumberFormatException e) {
                log.delete();
            }
        }

        List<File> leftLogs = listLogFiles(context);
        // Same cap as for zips: at most maxFileCount - 1 logs remain, oldest removed first.
        int rubbishCount = leftLogs.size() + 1 - maxFileCount;
        for (int i = 0; i < rubbishCount; i++) {
            leftLogs.get(i).delete();
        }
    }

    /**
     * Only regular .log files in ndk_crash, oldest first by parsed stamp; the list is empty if the
     * dir cannot be listed.
     */
    static List<File> listLogFiles(Context context) {
        List<File> logFiles = new ArrayList<File>();
        File ndkCrashDir = CrashDirs.getNdkCrashDir(context);
        if (ndkCrashDir.exists() && ndkCrashDir.isDirectory()) {
            File[] files = ndkCrashDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile() && file.getName().endsWith(".log")) {
                        logFiles.add(file);
                    }
                }
            }
        }
        Collections.sort(logFiles, timestampComparator);
        return logFiles;
    }

}
