package update.install;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import app.download.DownloadInfo;
import app.download.DownloadInfoStore;
import app.download.DownloadManager;
import app.install.ApkFileHelper;
import app.market.AppInfo;
import app.prompt.GuideDialogActivity;
import app.prompt.PromptDialogActivity;
import app.sdk.SdkInfo;
import backend.BackendStandIn;
import backend.UpdateBackend;
import com.miralor.ContextListener;
import com.miralor.DialogFactory;
import com.miralor.NoxSdk;
import com.miralor.NoxUpdateConfig;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import update.dialog.TextDialogFactory;

/**
 * The positive action installs a downloaded APK through the share provider, after the
 * unknown-sources guide when that permission is missing; the dialog's install downloads the offer's
 * APK first; a link offer opens the official URL, or the market when the market installed the app;
 * a dialog factory runs each listener on its own event.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateInstallTest {
    @Test
    public void positiveActionInstallsThroughShareProviderAfterGuide() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkInfo.init(app);
        // as on a device, the public Download folder lies in the external storage (the provider's external-path)
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        NoxSdk.initialize(app, new NoxUpdateConfig() {
            // No downloader of its own; the dialog install below is expected to download with
            // DefaultDownloadManager.
            @Override protected DownloadManager createDownloader() { return null; }
            @Override public int getNotificationIconRes() { return android.R.drawable.sym_def_app_icon; }
            @Override public String getOfficialUrl() { return "https://www.example/sniperb"; }
        });
        AppInfo offer = new AppInfo("k", app.getPackageName(), 2, "SniperB", 1, "https://api.example/sniperb.apk", "", 0, "",
                "Version 2", "", "", "", "Update", "", "", "", "", "", "", 0L,
                app.getPackageManager().getPackageInfo(app.getPackageName(), 0));
        // An empty file at this path serves as the downloaded APK for the first two installs.
        // createNewFile returning false, because the file is already there, fails the test.
        File apk = new File(app.getCacheDir(), "download/" + app.getPackageName() + ".apk");
        apk.getParentFile().mkdirs();
        assertTrue(apk.createNewFile());

        // no unknown-sources permission: the settings, then the guide
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        new UpdateInstaller(offer, false, "auto").accept(app);
        // The first activity started is the unknown-sources settings screen, and it is dropped
        // here. The guide comes only once the looper has run up to 1 s of posted work.
        shadowOf(app).getNextStartedActivity();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(GuideDialogActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // With the permission granted, accept returns true and starts the install intent.
        assertTrue(new UpdateInstaller(offer, false, "auto").accept(app));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("content", install.getData().getScheme());
        assertEquals(app.getPackageName() + ".x_share.fileProvider", install.getData().getAuthority());

        // the dialog's install (an offer without link, app not from a store): DefaultDownloadManager fetches the stored offer's APK (a copy of it)
        BackendStandIn.start();
        // Lets the download write to the external storage set up above.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DownloadInfoStore.saveInfo(app, new DownloadInfo(app.getPackageName(), "SniperB", 2, "Version 2", 1, "", "",
                "https://api.example/update/sniperb.apk", "", "", "", "", "", "", "", "", "", "Update", 0, 0L).copy());
        clickInstall(offer);
        // Waits at most 10 s for the install intent. The assignment inside the condition keeps the
        // intent that ends the loop.
        for (int i = 0; i < 100 && (install = shadowOf(app).getNextStartedActivity()) == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        File downloaded = ApkFileHelper.getApkFile(app, offer);
        assertEquals(downloaded.getName(), install.getData().getLastPathSegment());
        assertEquals(app.getPackageName() + ".x_share.fileProvider", install.getData().getAuthority());
        // The installed file holds exactly the bytes that the backend served.
        assertArrayEquals(Files.readAllBytes(UpdateBackend.APK), Files.readAllBytes(downloaded.toPath()));

        // installed from a store other than the market: the official URL; from the market: the market
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.example.store");
        clickInstall(offer);
        assertEquals("https://www.example/sniperb", shadowOf(app).getNextStartedActivity().getDataString());
        // com.android.vending is the installer package name of Google Play.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        clickInstall(offer);
        // "market://details?" + a stripped "" + the package (AppInfo.getPackageUrl)
        assertEquals("market://details?" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());

        // a dialog factory's listeners: show when shown, dismiss when cancelled (back or outside), click on the button
        StringBuilder events = new StringBuilder();
        DialogFactory factory = new TextDialogFactory(false, false);
        factory.addShowListener(record(events, "show"));
        factory.addDismissListener(record(events, "dismiss"));
        factory.addClickListener(record(events, "click"));
        factory.addCancelListener(record(events, "cancel"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This cancelled dialog gives "show dismiss" and the clicked one gives "show click". A
        // click records no dismiss, and the cancel listener records nothing in this sequence.
        factory.createDialog(activity, offer).cancel();
        AlertDialog shown = (AlertDialog) factory.createDialog(activity, offer);
        shadowOf(Looper.getMainLooper()).idle();
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("show dismiss show click ", events.toString());
    }

    /**
     * Appends the event name and a space, so that the log builds the exact string checked at the
     * end.
     */
    static ContextListener<Context> record(StringBuilder events, String event) {
        return c -> {
            events.append(event).append(' ');
            return true;
        };
    }

    /**
     * Each call builds a fresh prompt with the offer and source "auto" and clicks its positive
     * button. It then destroys the activity, so the next call's dialog is the latest one.
     */
    static void clickInstall(AppInfo offer) {
        ActivityController<PromptDialogActivity> dialog = Robolectric.buildActivity(PromptDialogActivity.class, new Intent()
                .putExtra(PromptDialogActivity.EXTRA_DATA, offer).putExtra(PromptDialogActivity.EXTRA_SOURCE, "auto")).setup();
        ShadowDialog.getLatestDialog().findViewById(com.miralor.R.id.nox_dialog_pos_button).performClick();
        dialog.destroy();
    }
}
