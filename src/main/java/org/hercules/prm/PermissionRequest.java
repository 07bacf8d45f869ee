package org.hercules.prm;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions: answers at once when all are held, else asks the current activity
 * (a context that is not one can't ask, so the missing ones count as denied).
 */
public final class PermissionRequest {
    private final Context context;
    /**
     * Empty by default, so a request without permissions goes straight to onGranted.
     */
    private String[] permissions = new String[0];
    private PermissionCallback callback;

    private PermissionRequest(Context context) {
        this.context = context;
    }

    public static PermissionRequest with(Context context) {
        return new PermissionRequest(context);
    }

    public PermissionRequest permissions(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequest callback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            // Counts as held when either the calling process or this app holds it.
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) callback.onGranted(permissions);
            return;
        }
        // Only the missing permissions are asked for and reported.
        String[] asked = missing.toArray(new String[0]);
        // The user's answer arrives in the activity's onRequestPermissionsResult, not through this
        // callback.
        if (context instanceof Activity) {
            ((Activity) context).requestPermissions(asked, 0x7e11);
        }
        // Called right after asking, before the user answers, with the permissions missing now.
        if (callback != null) callback.onDenied(asked);
    }
}
