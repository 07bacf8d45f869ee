/*
 * Static predicates on how this app was installed and whether an update may be offered.
 * isSideloaded is true when the installer is not the Play Store package and unknown sources are
 * enabled; canShowUpdate needs a package prefix on the update, unknown sources and a trusted
 * source, all three at once.
 */
package update.launch;

import android.content.Context;

import app.market.AppInfo;
import app.device.DeviceFlags;
import app.device.DeviceInfo;

public class InstallChecks {
    private static final String GOOGLE_APP_STORE = "com.android.vending";

    public static boolean isSideloaded(Context context) {
        boolean unknownSources = DeviceInfo.isUnknownSourcesEnabled(context);
        // An installer name of null, as for apps with no recorded installer, does not equal the
        // store name and counts as not from the store.
        if(!GOOGLE_APP_STORE.equals(context.getPackageManager().getInstallerPackageName(context.getPackageName())) && unknownSources) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean canShowUpdate(Context context, AppInfo updateInfo) {
        boolean hasPackagePrefix = updateInfo.hasPackagePrefix();
        boolean unknownSources = DeviceFlags.hasUnknownSources(context);
        boolean trustedSource = DeviceFlags.isTrustedSource(context);
        return hasPackagePrefix && unknownSources && trustedSource;
    }
}
