/*
 * Finds the name of the current process, first by matching this pid in the ActivityManager's list
 * of running processes, then from /proc/self/cmdline, and keeps the first non-empty result in a
 * static field for later calls. A null result is not cached, so a failed lookup is retried on the
 * next call.
 */
package app.device;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import app.sdk.SdkInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class ProcessName {

    private static String cachedProcessName;

    public static String getProcessName() {
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }
        // SdkInfo.getContext() must return a context before the first call, because it is used
        // here without a null check.
        ActivityManager am = (ActivityManager)SdkInfo.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            int pid = android.os.Process.myPid();
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            if (processInfos != null) {
                for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                    if (pid == info.pid) {
                        String processName = info.processName;
                        if (!TextUtils.isEmpty(processName)) {
                            cachedProcessName = processName;
                            return processName;
                        }
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }
        // Fall back to the NUL-terminated command line of this process.
        FileInputStream stream = null;
        try {
            stream = new FileInputStream("/proc/self/cmdline");
            int ch;
            byte[] nameBytes = new byte[256];
            int pos = 0;
            // read() returns 0 at the NUL ending the first argument and -1 at end of file; both
            // stop the loop, as does the 256-byte limit, so longer names are cut off.
            while((ch = stream.read()) > 0 && pos < nameBytes.length) {
                nameBytes[pos] = (byte)ch;
                pos++;
            }
            if (pos > 0) {
                cachedProcessName = new String(nameBytes, 0, pos, "UTF-8");
                return cachedProcessName;
            }
        } catch (IOException ioe) {

        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {

                }
            }
        }
        return null;
    }
}
