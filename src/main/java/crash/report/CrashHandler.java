/*
 * Installs a process-wide uncaught-exception handler that turns crashes into reports and hands
 * them to an upload activity or service. install works once, on the main thread, outside the
 * process that isHeraProcess matches. initialize keeps the previous default handler, records start
 * times, and posts startup work: a version check, retry scheduling, reflective native setup, and
 * delayed file cleanup on a background thread. On a crash, handleCrash saves the time, tracks
 * rapid repeats and asks every DataCollector for an action. It then builds, uploads and copies a
 * report unless a collector asked to SKIP or the crash came within 10 s of the last;
 * uncaughtException turns the final action into a return, an immediate kill, or a kill after 3 s.
 */
package crash.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import app.info2.AppInfo;

import org.zalronor.crash.CrashConfig;
import org.zalronor.crash.DataCollector;
import org.zalronor.crash.upload.HeraCrashService;
import org.zalronor.crash.upload.HeraCrashUploadActivity;
import org.zalronor.crash.upload.UploadBean;

import crash.common.Utils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Guards install so later calls do nothing; it is only read and set on the main thread.
     */
    private static boolean installed;

    private final Context context;
    private List<DataCollector> handlers;
    private AppInfo appInfo;
    /**
     * Handler in place before install. It is used only for a repeated rapid crash, and not if it
     * is itself a CrashHandler.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;


    /**
     * Wall-clock and uptime seconds taken in initialize; -1 until then.
     */
    public static long startTimeSec = -1;
    public static long startUptimeSec = -1;

    /**
     * Set by install; reportException dereferences it, so it must not run before install.
     */
    static CrashHandler instance;

    private RetryScheduler retryScheduler;

    /**
     * Counts crashes in this process that got past a collector SKIP; it lives in memory only,
     * unlike the counters in CrashPrefs.
     */
    int crashCount = 0;

    /**
     * True on first run or on a new version code. It makes startup save the upload time and, after
     * 30 s, wipe all crash files.
     */
    public static boolean versionChanged = false;

    private CrashHandler
    (Context context, AppInfo appInfo, List<DataCollector> handlers) {
        this.context = context;
        this.appInfo = appInfo;
        this.handlers = handlers;
    }

    /**
     * Fills a fresh bean with app facts for an intent extra; the tag joins package name and mode,
     * and the version code becomes a string.
     */
    static UploadBean buildUploadBean(
            Utils.UploadMode mode,
            CrashReport report,
            AppInfo appInfo
    ) {
        UploadBean bean = new UploadBean();
        bean.serverUrl = appInfo.getServerUrl();
        bean.appLabel = appInfo.getAppLabel();
        bean.tag = Utils.buildUploadTag(appInfo.getAppPackageName(), mode);
        bean.appVersionName = appInfo.getAppVersionName();
        bean.versionCode = String.valueOf(appInfo.getVersionCode());
        bean.clientId = CrashConfig.safeGetClientId(appInfo);
        bean.channelId = CrashConfig.safeGetChannelId(appInfo);
        bean.report = report;
        return bean;
    }

    /**
     * Looks up the native class and calls its init(Context, String, String) through reflection,
     * passing the ndk_crash path and the process name. A missing class only means there is no
     * native handler.
     */
    private void initNativeCrashHandler() {
        try {
            Class<?> crashNDK = Class.forName("org.zalronor.crash.ndk.HeraCrashNDK");
            Method init = crashNDK.getDeclaredMethod("init", Context.class, String.class, String.class);
            init.invoke(crashNDK, context, CrashDirs.getNdkCrashDir(context).getAbsolutePath(), Utils.getProcessName());
        } catch (ClassNotFoundException e) {
        } catch (Throwable e) {
            ignoreError(e);
        }
    }

    public static void install
            (Context context, AppInfo appInfo, List<DataCollector> handlers) {
        // Order of checks: the process matched by isHeraProcess and non-main threads never
        // install, and a repeat main-thread call is a no-op.
        if (isHeraProcess(appInfo.getCurrentProcessName())) {
            return;
        }
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            return;
        }
        if (installed)
            return;
        // The flag is set before construction, so a throw from initialize still blocks later
        // attempts.
        installed = true;
        CrashHandler.instance = new CrashHandler(context, appInfo, handlers);
        instance.initialize();
    }

    static void putUploadBean(
            Intent intent,
            Utils.UploadMode mode,
            CrashReport report,
            AppInfo appInfo
    ) {

        intent.putExtra("upload_bean", buildUploadBean(mode, report, appInfo));
    }

    /**
     * Copies the report into files/crash/<report folder name> as logcat.txt, if attached, and
     * crash.log. Any failure ends quietly, and a failed mkdir skips both copies.
     */
    private void saveReportFiles(CrashReport report) {
        try {

            String name = report.getDir().getName();
            File copyDir = new File(CrashDirs.getCrashDir(context, true), name);
            if (!copyDir.exists()) {
                if (!copyDir.mkdir()) {
                    return;
                }
            }

            try {
                // Has its own try, so a logcat failure still lets crash.log be written.
                byte[] attachment = report.getContent().getAttachment("logcat.txt");
                if (attachment != null) {
                    Utils.writeBytes(attachment, new File(copyDir, "logcat.txt"));
                }
            } catch (Throwable e) {
            }

            byte[] logBytes = report.getContent().getLog();
            Utils.writeBytes(logBytes, new File(copyDir, "crash.log"));
        } catch (Throwable e) {
        }
    }

    /**
     * Opens the upload activity when the app asks users and the mode is not SILENT; otherwise it
     * starts the service directly. If either start throws, the method returns before scheduling a
     * retry.
     */
    private void uploadReport(final CrashReport report, Utils.UploadMode mode) {
        if (appInfo.isConfirmUploadByAskUser() && mode != Utils.UploadMode.SILENT) {
            Intent intent = new Intent(context, HeraCrashUploadActivity.class);
            // Required to start an activity from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            putUploadBean(intent, mode, report, appInfo);
            try {
                context.startActivity(intent);
            } catch (Throwable e) {
                return;
            }
        } else {
            Intent intent = new Intent(context, HeraCrashService.class);
            putUploadBean(intent, mode, report, appInfo);
            try {
                context.startService(intent);
            } catch (Throwable e) {
                return;
            }
        }
        try {
            retryScheduler.retry();
        } catch (Throwable e) {
        }
    }

    public static void reportException(Throwable throwable) {
        instance.reportCaughtException(throwable);
    }

    /**
     * null falls back to the process name from Utils; an empty name counts as not that process.
     */
    public static boolean isHeraProcess(String currentProcess) {
        if (currentProcess == null) {
            currentProcess = Utils.getProcessName();
        }
        if (!TextUtils.isEmpty(currentProcess)) {
            return "org.zalronor.crash".equals(currentProcess);
        }
        return false;
    }

    private void initialize() {
        startTimeSec = System.currentTimeMillis()/1000;
        startUptimeSec = SystemClock.uptimeMillis()/1000;
        // The old handler is read before it is replaced, so handleCrash can fall back to it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);

        retryScheduler = new RetryScheduler(context, appInfo);
        // The rest runs on a later main-loop turn, not inside install.
        Handler delayHandler = new Handler(Looper.getMainLooper());
        delayHandler.post(new Runnable() {
            public void run() {
                int versionCode = appInfo.getVersionCode();
                // updateAppVersion stores the current version. If unchanged, pending uploads retry
                // in 5 s. If changed, now becomes the upload time that cleanExpiredFiles uses as
                // its cutoff.
                versionChanged = CrashPrefs.updateAppVersion(context, appInfo.getAppVersionName(), versionCode);
                if (!versionChanged) {
                    retryScheduler.retryLater(5000L);
                } else {
                    CrashPrefs.saveUploadTime(context, System.currentTimeMillis());
                }
                // This low-priority thread does native init now and file cleanup 30 s later, then
                // quits its looper so the thread can end.
                HandlerThread installThread = new HandlerThread("hera_install_thread");
                installThread.setPriority(Thread.MIN_PRIORITY);
                installThread.setDaemon(false);
                installThread.start();
                Handler handler = new Handler(installThread.getLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        instance.initNativeCrashHandler();
                    }
                });
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            CrashDirs.deleteOldFiles(context);
                            if (versionChanged) {
                                CrashDirs.deleteAllCrashFiles(context);
                            }
                        } catch (Throwable e) {
                        }
                        installThread.getLooper().quit();
                    }
                }, TimeUnit.SECONDS.toMillis(30));
            }
        });
    }

    private static void ignoreError(Throwable e) {
    }

    /**
     * Asks every collector, even after one answers SKIP or EXIT; a throwing collector counts as
     * CONTINUE. Any EXIT kills the process after the loop; otherwise any SKIP wins, so CONTINUE,
     * SKIP, CONTINUE gives SKIP.
     */
    private DataCollector.Action notifyHandlers(Thread thread, Throwable exception) {
        boolean killProcess = false;
        boolean skipDefaultHandler = false;
        for (DataCollector dataCollector : handlers) {
            DataCollector.Action action = DataCollector.Action.CONTINUE;
            try {
                action = dataCollector.onCrash(thread, exception);
            } catch (Throwable e) {
            }
            switch (action) {
                case SKIP:
                    skipDefaultHandler = true;
                    break;
                case EXIT:
                    killProcess = true;
                    break;
                default:
                    break;
            }
        }
        if (killProcess) {
            // 直接杀死进程
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        return skipDefaultHandler ? DataCollector.Action.SKIP : DataCollector.Action.CONTINUE;
    }

    /**
     * Each collector's afterCrash runs in its own try, after the report is uploaded and copied.
     */
    private void notifyHandlersAfterCrash() {
        for (DataCollector handler : handlers) {
            try {
                handler.afterCrash();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Throwables of the native class's nested types are reported at once on the calling thread as
     * NATIVE. Others are reported only with stored privacy consent, on a new thread as SILENT with
     * a retry 20 s later; without consent nothing happens.
     */
    private void reportCaughtException(final Throwable throwable) {
        String namePrefix = "org.zalronor.crash.ndk.HeraCrashNDK$";
        if (throwable.getClass().getName().startsWith(namePrefix)) {
            CrashReport report = buildCrashReport(Thread.currentThread(), throwable);
            uploadReport(report, Utils.UploadMode.NATIVE);
        } else if (CrashPrefs.isPrivacyAgreed(context)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    CrashReport report = buildCrashReport(null, throwable);
                    uploadReport(report, Utils.UploadMode.SILENT);
                    retryScheduler.retryLater(20000L);
                }
            }).start();
        }
    }

    DataCollector.Action handleCrash(Thread thread, Throwable exception) {
        long crashTime = System.currentTimeMillis();
        // The previous time is read before the new one is saved. saveCrashTime commits
        // synchronously, so the time is stored before any kill.
        long lastCrashTime = CrashPrefs.getLongPref(context, CrashPrefs.KEY_LAST_CRASH_TIME, 0);
        CrashPrefs.saveCrashTime(context, crashTime);
        // 两次崩溃时间间隔太近，可能是频繁崩溃
        boolean sameCrash = crashTime - lastCrashTime <= 10000;
        // The interval is logged before the collectors run. Crashes at 1000 and 9000 ms give 8000,
        // which is within 10 s, so the second counts as the same crash; the first crash ever reads
        // 0 and never does.
        recordCrashFrequency(crashTime - lastCrashTime, sameCrash);

        DataCollector.Action action = notifyHandlers(thread, exception);
        if (action == DataCollector.Action.SKIP) {
            // Skip the default handler.
            return DataCollector.Action.SKIP;
        }

        // Counted only after no collector asked to SKIP.
        ++crashCount;
        // 如果自建崩溃处理器抛出异常，或者频繁发生崩溃，由第一个崩溃处理器负责收场
        if (exception != null && !sameCrash) {
            CrashReport report = buildCrashReport(thread, exception);
            uploadReport(report, Utils.UploadMode.NORMAL);
            saveReportFiles(report);

            notifyHandlersAfterCrash();
        } else {
            // The first rapid or null-exception crash returns EXIT, a kill with no report; later
            // ones go to the old handler and return SKIP.
            if (crashCount == 1) {
                return DataCollector.Action.EXIT;
            } else {
                // Handled by the default handler.
                if (defaultHandler != null && !(defaultHandler instanceof CrashHandler)) {
                    defaultHandler.uncaughtException(thread, exception);
                }
                return DataCollector.Action.SKIP;
            }
        }
        return DataCollector.Action.CONTINUE;
    }

    /**
     * Tracks a per-process run of rapid crashes; a spaced crash resets it to 0. An event goes out
     * only while the count is 10 or less, so the eleventh rapid crash in a row stores 11 and sends
     * nothing.
     */
    void recordCrashFrequency(long interval, boolean sameCrash) {
        String process = Utils.getProcessName();
        String countKey = CrashPrefs.KEY_CRASH_COUNT_PREFIX + process;
        int lastCount = CrashPrefs.getIntPref(context, countKey, 0);
        int count = sameCrash ? lastCount + 1 : 0;
        CrashPrefs.putIntPref(context, countKey, count);
        if (count <= 10) {
            try {
                Bundle bundle = new Bundle();
                bundle.putString("process_s", process);
                bundle.putLong("interval_l", interval);
                EventReporter.report(67301749, bundle);
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * Makes a fresh timestamped folder in hera and lets each collector fill the report. A failing
     * collector does not stop the rest, and thread is null for silent reports.
     */
    CrashReport buildCrashReport(final Thread thread, Throwable exception) {
        final CrashReport report = new CrashReport(CrashDirs.createReportDir(context), exception);

        for (DataCollector c : handlers) {
            try {
                c.collect(report, thread, exception);
            } catch (Throwable e) {
            }
        }

        return report;
    }

    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("hera.process", "CRASH LOG START...");
        Log.e("hera.process", thread != null ? "{STACK_TRACE=" + thread.getId() : "{STACK_TRACE=", throwable);
        // EXIT is the default, so an error inside handleCrash leads to an immediate kill after the
        // optional debug event.
        DataCollector.Action action = DataCollector.Action.EXIT;
        try {
            action = handleCrash(thread, throwable);
        } catch (Throwable e) {
            if (appInfo.isDebugEventEnable()) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("name_s", "error");
                    bundle.putString("process_s", Utils.getProcessName());
                    bundle.putString("type_s", e.getClass().getName());
                    EventReporter.report(67247477, bundle);
                } catch (Throwable e2) {
                }
            }
        }
        Log.e("hera.process",  "CRASH LOG END...");
        // SKIP returns without killing; EXIT kills now; CONTINUE sleeps 3 s first.
        switch (action) {
            case SKIP:
                return;
            case EXIT:
                break;
            case CONTINUE:
                try {
                    Thread.sleep(3000);
                } catch (Throwable e) {
                }
                break;
        }

        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
