/*
 * Finds the name of the process this code runs in by matching its pid against ActivityManager's
 * list of running processes.
 */
package app.stats2;

import android.app.ActivityManager;
import android.content.Context;

import app.sdk.SdkInfo;

public class ProcessUtils {
	
	public static String getCurrentProcessName(){
	    int pid = android.os.Process.myPid();
	    String process = "";
	    ActivityManager manager = (ActivityManager) SdkInfo.getContext().getSystemService(Context.ACTIVITY_SERVICE);
	    for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
	        if (processInfo.pid == pid) {
	           process = processInfo.processName;
	        }
	    }
	    // Stays empty when no entry matches. With several matches the last one wins, since the
	    // loop does not break.
	    return process;
	}
	
	
}
