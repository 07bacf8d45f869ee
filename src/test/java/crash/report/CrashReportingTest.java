/*
 * Starts crash reporting through CrashBootstrap with a CrashConfig whose server host comes from
 * BuildConfig, and checks what happens to crashes. It covers logs saved under files/crash, the
 * consent screen, uploads captured by BackendStandIn, a second crash within ten seconds, a
 * listener's veto, silent reports of caught exceptions and removal of stale files. Before each
 * test start() resets CrashHandler's static installed flag and sets a recording handler as the
 * default, so the handler that startCrashReporting installs has a prior one to pass crashes to.
 * restore() then puts back the handler that was the default before.
 */
package crash.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.TextView;

import app.sdk.SdkInfo;

import backend.BackendStandIn;
import backend.CrashBackend;

import com.sylatec.library.BuildConfig;
import com.sylatec.library.R;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.zalronor.crash.CrashBootstrap;
import org.zalronor.crash.CrashConfig;
import org.zalronor.crash.DataCollector;
import org.zalronor.crash.upload.HeraCrashService;
import org.zalronor.crash.upload.HeraCrashUploadActivity;

/** Crash reporting started as SylaTecInitProvider starts it. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read when the test instance is created, before start() replaces the default, so restore()
     * can put that handler back.
     */
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
    /**
     * Collects the crashes that reach the recording handler set in start().
     */
    private final List<Throwable> priorHandled = new ArrayList<>();
    private CrashConfig config;

    @Before
    public void start() throws Exception {
        // The flag is static and lasts across tests in one JVM, so it is set back to false before
        // every test.
        Field installed = CrashHandler.class.getDeclaredField("installed");
        installed.setAccessible(true);
        installed.set(null, false);
        // Installed before crash reporting starts, so it is the default CrashHandler finds and
        // passes crashes on to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> priorHandled.add(e));
        SdkInfo.init(app);
        config = new CrashConfig() {
            @Override
            protected String resolveServerHost() {
                return BuildConfig.HERA_HOST;
            }
        };
    }

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    private void startCrashReporting() {
        CrashBootstrap.start(app, config);
        // Idling runs any startup work posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> savedLogs() {
        List<String> logs = new ArrayList<>();
        // Each saved crash is a directory under files/crash holding crash.log; listFiles returns
        // null when that directory is absent, which counts as no logs.
        File[] dirs = new File(app.getFilesDir(), "crash").listFiles();
        for (File dir : dirs == null ? new File[0] : dirs) {
            logs.add(crash.common.Utils.readText(new File(dir, "crash.log")));
        }
        return logs;
    }

    @Test
    public void uncaughtExceptionIsSavedAndUploadedWithTheDeadWindowsOwner() throws Exception {
        BackendStandIn standIn = BackendStandIn.start();
        standIn.clear();
        startCrashReporting();
        ActivityController<Activity> owner = Robolectric.buildActivity(Activity.class).setup();
        IBinder token = new Binder();
        // The destroyed activity's window carries this token, and the log must still name that
        // activity as the window's owner.
        owner.get().getWindow().getAttributes().token = token;
        owner.pause().stop().destroy();
        // Thrown on its own thread so it goes uncaught and reaches the default handler instead of
        // failing the test; join waits until the handler is done.
        Thread thread = new Thread(() -> {
            throw new WindowManager.BadTokenException("Unable to add window -- token " + token + " is not valid; is your activity running?");
        });
        thread.start();
        thread.join();

        List<String> logs = savedLogs();
        assertEquals(1, logs.size());
        assertTrue(logs.get(0).contains("exception=android.view.WindowManager$BadTokenException"));
        // windowActivity holds the owning activity's simple class name, followed by a newline.
        assertTrue(logs.get(0).contains("windowActivity=Activity\n"));
        assertTrue(logs.get(0).contains("configuration="));

        // The config asks the user first: the upload screen takes the agreement, then uploads.
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(HeraCrashUploadActivity.class.getName(), ask.getComponent().getClassName());
        Robolectric.buildActivity(HeraCrashUploadActivity.class, ask).setup();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button records the privacy agreement and starts the upload, both checked
        // below.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BackendStandIn.Exchange upload = standIn.await(CrashBackend.PATH, 10000);
        assertNotNull(upload);
        // The upload URL is built from BuildConfig.HERA_HOST with the report path appended.
        assertEquals("https://c1.gamesdk.example/report_v2.php", config.getServerUrl());
        // The tag is the package name plus .normal for a reported crash, against .silent for a
        // caught exception in a later test.
        assertEquals(app.getPackageName() + ".normal", CrashBackend.query(upload.query, "tag"));
        Map<String, String> entries = CrashBackend.entries(upload.body);
        assertTrue(entries.get("crash.log").contains("windowActivity=Activity\n"));
        assertTrue(CrashPrefs.isPrivacyAgreed(app));
        TextView content = dialog.findViewById(R.id.cr_text_view_content);
        // Up to 50 rounds of 100 ms, idling the main looper each time, until the text leaves the
        // progress string; it must then show the success string.
        for (int i = 0; i < 50 && content.getText().toString().equals(app.getString(R.string.cr_upload_progress)); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(app.getString(R.string.cr_upload_ok), content.getText().toString());
    }

    @Test
    public void secondCrashWithinTenSecondsGoesToThePriorHandlerUnreported() {
        startCrashReporting();
        RuntimeException first = new RuntimeException("first");
        RuntimeException second = new RuntimeException("second");
        // The first crash continues to reporting and saves a log; a second within ten seconds
        // returns SKIP and goes to the prior handler, so one log exists and priorHandled holds
        // only the second.
        assertEquals(DataCollector.Action.CONTINUE, CrashHandler.instance.handleCrash(Thread.currentThread(), first));
        assertEquals(DataCollector.Action.SKIP, CrashHandler.instance.handleCrash(Thread.currentThread(), second));
        assertEquals(1, savedLogs().size());
        assertEquals(List.of(second), priorHandled);
    }

    @Test
    public void skipFromAListenerLeavesTheCrashUnreported() {
        // Registered on the config before start; a SKIP from the listener leaves neither a saved
        // log nor a started consent screen.
        config.registerHeraCrashListener((t, e) -> DataCollector.Action.SKIP);
        startCrashReporting();
        assertEquals(DataCollector.Action.SKIP, CrashHandler.instance.handleCrash(Thread.currentThread(), new RuntimeException()));
        assertTrue(savedLogs().isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void caughtExceptionIsSentSilentlyOnlyOncePrivacyIsAgreed() throws Exception {
        BackendStandIn standIn = BackendStandIn.start();
        startCrashReporting();
        // Without agreement a caught exception starts no service; 300 ms gives background work
        // time to try.
        CrashBootstrap.reportThrowable(new IllegalStateException("not agreed"));
        Thread.sleep(300);
        assertNull(shadowOf(app).getNextStartedService());

        CrashPrefs.savePrivacyAgree(app, true);
        CrashBootstrap.reportThrowable(new IllegalStateException("caught once agreed"));
        Intent sent = null;
        // The report is queued off the test thread, so the started service is polled for up to
        // five seconds.
        for (int i = 0; i < 50 && sent == null; i++) {
            Thread.sleep(100);
            sent = shadowOf(app).getNextStartedService();
        }
        assertNotNull(sent);
        // Caught exceptions are sent without showing the consent screen.
        assertNull(shadowOf(app).getNextStartedActivity());
        // Cleared so the await below can only match the silent upload.
        standIn.clear();
        Robolectric.buildService(HeraCrashService.class, sent).create().startCommand(0, 1);
        BackendStandIn.Exchange upload = standIn.await(CrashBackend.PATH, 10000);
        assertNotNull(upload);
        assertEquals(app.getPackageName() + ".silent", CrashBackend.query(upload.query, "tag"));
        Map<String, String> entries = CrashBackend.entries(upload.body);
        assertTrue(entries.get("crash.log").contains("caught once agreed"));
    }

    @Test
    public void stalePartsAreDeletedHalfAMinuteAfterStart() throws Exception {
        CrashPrefs.updateAppVersion(app, config.getAppVersionName(), config.getVersionCode());
        File hera = CrashDirs.getHeraDir(app);
        File stale = new File(hera, "1000");
        File fresh = new File(hera, "2000");
        File zip = new File(hera, "1000.zip");
        assertTrue(stale.mkdir() && fresh.mkdir() && zip.createNewFile());
        // Only the directory 1000 is dated eleven minutes back; fresh and the zip keep the current
        // time and must survive.
        stale.setLastModified(System.currentTimeMillis() - 11 * 60 * 1000);
        startCrashReporting();
        // Advancing the main looper 31 seconds lets the cleanup, due half a minute after start,
        // run; the file is then polled since the deletion may finish off the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        for (int i = 0; i < 50 && stale.exists(); i++) {
            Thread.sleep(100);
        }
        assertFalse(stale.exists());
        assertTrue(fresh.exists() && zip.exists());
    }
}
