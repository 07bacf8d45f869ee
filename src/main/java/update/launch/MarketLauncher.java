/*
 * Opens the update's package URL with a VIEW intent, pinned to the Play Store app when it is
 * installed, after reporting the launch to the optional reporter. If starting the activity throws,
 * it falls back to an UpdateInstaller with forceInstall false and the same source and returns that
 * installer's result.
 */
package update.launch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import update.install.UpdateInstaller;
import app.notify.UpdateManager;
import app.market.AppInfo;
import core.util.PackageUtils;

import com.miralor.ContextListener;
import com.miralor.Reporter;

public class MarketLauncher implements ContextListener {
    private final AppInfo updateInfo;
    private String source;
    public MarketLauncher(AppInfo updateInfo, String source) {
        this.updateInfo = updateInfo;
        this.source = source;
    }

    private static boolean openMarket(Context context, AppInfo appInfo, String source) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(appInfo.getPackageUrl()));
        // NEW_TASK is required when starting an activity from a non-activity context such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Without the store app the system picks any handler for the URL, and with none the
        // fallback below runs.
        if (PackageUtils.isPackageInstalled(context, "com.android.vending")) {
            intent.setPackage("com.android.vending");
        }

        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return new UpdateInstaller(appInfo, false, source).install(context);
        }
    }

    public boolean launch(Context context) {
        Reporter reporter = UpdateManager.getInstance().getConfig().getNoxReporter();
        if (reporter != null) reporter.onMarketLaunch();

        return openMarket(context, updateInfo, source);
    }

    /**
     * The argument must be a Context or the cast throws.
     */
    @Override
    public boolean accept(Object object) {
        return launch((Context) object);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
