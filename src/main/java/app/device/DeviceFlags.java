package app.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.install2.InstallSourceUtil;

/**
 * What this device lets the app do with an update package.
 */
public final class DeviceFlags {
    private DeviceFlags() {
    }

    /** The app may install packages itself (system permission), so an update installs directly. */
    public static boolean canInstallPackages(Context context) {
        // INSTALL_PACKAGES is granted only to system-level apps, so an ordinary install gets
        // false.
        return PermissionUtils.checkPermission(context, Manifest.permission.INSTALL_PACKAGES) == PackageManager.PERMISSION_GRANTED;
    }

    /** Direct install is on: the same test as canInstallPackages (the click stats' install type). */
    public static boolean isEnabled(Context context) {
        return canInstallPackages(context);
    }

    public static boolean hasUnknownSources(Context context) {
        return InstallSourceUtil.isUnknownSourceAllowed(context);
    }

    /** The app came through an installer (a store or the package installer), not pushed by hand. */
    public static boolean isTrustedSource(Context context) {
        // Null and empty both count as no installer recorded. getInstallerPackageName is
        // deprecated from API 30 but still answers.
        return !TextUtils.isEmpty(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
    }
}
