/*
 * Removes a package's download record when the system reports that package uninstalled, and skips
 * removals that are part of an update.
 */
package app.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Drops the download record of a package once it is removed from the device.
 */
public class PackageObserver extends BroadcastReceiver {
    public static void register(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        // Removal broadcasts carry the package as a package: URI, so without this scheme the
        // filter matches none of them.
        filter.addDataScheme("package");
        context.registerReceiver(new PackageObserver(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() != null && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            DefaultDownloadManager.getInstance(context).removeRecord(context, intent.getData().getSchemeSpecificPart());
        }
    }
}
