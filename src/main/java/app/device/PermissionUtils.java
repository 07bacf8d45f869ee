/*
 * Answers permission and setting questions for the running app: a permission check that reports a
 * failed lookup as denied only under runtime permissions, and whether ADB debugging is on.
 */
package app.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

public class PermissionUtils {

    /**
     * Checks this process's pid and uid. If the check throws, GRANTED stays unless runtime
     * permissions apply, since before Android M permissions are granted at install.
     */
    public static int checkPermission(Context context, String permission) {

        if (permission == null){
            throw new IllegalArgumentException("permission is null");
        }

        int state = PackageManager.PERMISSION_GRANTED;
        try {
            state = context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
        }catch (Exception e){
            if(isRuntimePermissionRequired(context)) {
                state = PackageManager.PERMISSION_DENIED;
            }
        }

        return state;
    }


    public static boolean isAdbEnabled(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Settings.Global exists from API 17; older releases keep the same key in
            // Settings.System. A missing setting counts as 0, meaning off.
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
        }
        return Settings.System.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
    }

    public static boolean isRuntimePermissionRequired(Context context) {
        return context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
