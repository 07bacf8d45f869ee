package update.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.download.DownloadManager;
import app.market.AppInfo;
import app.prompt.GuideDialogActivity;
import app.sdk.SdkInfo;
import com.miralor.NoxSdk;
import com.miralor.NoxUpdateConfig;
import update.launch.MarketLauncher;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J13/J17: the positive action installs a downloaded APK through the share provider, after the
 * unknown-sources guide when that permission is missing; the market action opens the market.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateInstallTest {
    @Test
    public void positiveActionInstallsThroughShareProviderAfterGuide() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkInfo.init(app);
        NoxSdk.initialize(app, new NoxUpdateConfig() {
            @Override protected DownloadManager createDownloader() { return null; }
            @Override public int getNotificationIconRes() { return android.R.drawable.sym_def_app_icon; }
            @Override public String getOfficialUrl() { return null; }
        });
        AppInfo offer = new AppInfo("k", app.getPackageName(), 2, "SniperB", 1, "https://api.example/sniperb.apk", "", 0, "",
                "Version 2", "", "", "", "Update", "", "", "", "", "", "", 0L,
                app.getPackageManager().getPackageInfo(app.getPackageName(), 0));
        File apk = new File(app.getCacheDir(), "download/" + app.getPackageName() + ".apk");
        apk.getParentFile().mkdirs();
        assertTrue(apk.createNewFile());

        // no unknown-sources permission: the settings, then the guide
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        new UpdateInstaller(offer, false, "auto").accept(app);
        shadowOf(app).getNextStartedActivity();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(GuideDialogActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // an activity context: from the application context AppInfo.openFile lacks NEW_TASK (asked of its owner)
        assertTrue(new UpdateInstaller(offer, false, "auto").accept(Robolectric.buildActivity(Activity.class).setup().get()));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("content", install.getData().getScheme());
        assertEquals(app.getPackageName() + ".x_share.fileProvider", install.getData().getAuthority());

        assertTrue(new MarketLauncher(offer, "auto").accept(app));
        // "market://details?" + a stripped "" + the package (AppInfo.getPackageUrl)
        assertEquals("market://details?" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
    }
}
