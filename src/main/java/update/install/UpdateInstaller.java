/*
 * Installs an update described by an AppInfo along a path picked from the caller's privileges.
 * With INSTALL_PACKAGES it checks installability directly; with root only it runs a check task and
 * then the normal path when the update is for this app's own package; without either it prepares
 * the APK and hands it to the installer. When the APK cannot be prepared it asks for storage write
 * permission and, once granted, enqueues a download and registers a listener that calls install
 * again when that download succeeds. The fallbackTried field limits the immediate retry after a
 * failed enqueue to one per instance.
 */
package update.install;

import bolts.Continuation;
import bolts.Task;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import app.download.DownloadInfoStore;
import app.download.DownloadListener;
import app.download.DownloadManager;
import app.download.DefaultDownloadManager;
import app.install.ApkFileHelper;
import app.install.ApkInstaller;
import app.install.InstallChecker;
import app.notify.UpdateManager;
import app.market.AppInfo;
import app.toast.ToastHelper;
import app.device.PermissionUtils;

import com.miralor.ContextListener;
import com.miralor.Reporter;

import java.io.File;
import java.util.concurrent.Callable;

import org.hercules.prm.PermissionCallback;
import org.hercules.prm.PermissionRequest;
import org.bridevo.prefs.HttpConfigStore;

public class UpdateInstaller implements ContextListener {
    private final AppInfo updateInfo;
    private final boolean forceInstall;
    private String source;
    /**
     * Set on the first failed enqueue; it also suppresses the start-download toast on the retry
     * pass.
     */
    private boolean fallbackTried = false;
    public UpdateInstaller(AppInfo updateInfo, boolean forceInstall, String source) {
        this.updateInfo = updateInfo;
        this.forceInstall = forceInstall;
        this.source = source;
    }

    /**
     * When the APK is ready it returns the installer's result; otherwise it starts the permission
     * flow and returns false at once, since any install then happens later in the permission
     * callback.
     */
    private boolean installOrFallback(final Context context, final AppInfo appInfo) {
        if (ApkFileHelper.startDownload(context, appInfo)) {
            return ApkInstaller.install(context, appInfo);
        } else {
            requestStoragePermission(context, appInfo);
            return false;
        }
    }

    /**
     * On denial nothing happens, so the update stops there.
     */
    private void requestStoragePermission(final Context context, final AppInfo appInfo) {
        final String[] permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionRequest.with(context).permissions(permission).callback(new PermissionCallback() {
            @Override
            public void onGranted(String[] permissions) {
                installWithPermission(context, appInfo);
            }

            @Override
            public void onDenied(String[] permissions) {
            }
        }).request();
    }

    private void installWithPermission(Context context, AppInfo appInfo) {
        if (!fallbackTried) {
            ToastHelper.showStartDownloadToast(context, appInfo);
        }


        // The "manual" source marks the enqueue as manual and writes to the package's download key
        // before the id is read back below.
        boolean isManual = "manual".equals(source);
        DefaultDownloadManager downloads = DefaultDownloadManager.getInstance(context);
        boolean started = downloads.enqueue(appInfo.packageName, appInfo.versionCode, isManual, true);
        if(isManual) {
            HttpConfigStore.put(context, DownloadInfoStore.toKey(appInfo.packageName),"",0);
        }

        // A failed enqueue re-runs install once; because the flag is set first, a second failure
        // through this method goes on to the listener setup instead of recursing again.
        if (!started && !fallbackTried) {
            fallbackTried = true;
            install(context);
            return;
        }

        // The source is bound to the download only when a downloader is configured and the enqueue
        // succeeded.
        final DownloadManager downloader = UpdateManager.getInstance().getConfig().getDownloader();
        if (downloader != null && started) {
            downloads.bindSource(appInfo.packageName, source);
        }

        // A stored value of -1 means no download id, so no listener is registered and nothing runs
        // on completion.
        final long downloadId = HttpConfigStore.getLong(context, DownloadInfoStore.toKey(appInfo.packageName), "", -1L);


        if (downloader != null && downloadId > -1) {
            // The listener ignores other downloads and removes itself when its own download
            // finishes, either way, so it does not stay in the downloader; only success calls
            // install again.
            downloader.addReporter(new DownloadListener.DownloadListenerAdapter() {
                @Override
                public void onSuccess(long id, String apkFilePath) {
                    super.onSuccess(id, apkFilePath);
                    if (id == downloadId) {
                        downloader.removeReporter(this);
                        install(context);
                    }
                }

                @Override
                public void onFailed(long id, String reason) {
                    super.onFailed(id, reason);

                    if (id == downloadId) {
                        downloader.removeReporter(this);
                    }
                }
            });
        }
    }

    /**
     * Returns true after starting the permission request even though nothing is installed yet,
     * returns false on the root path since its work runs in the task, and otherwise returns the
     * check or installer result.
     */
    public boolean install(Context context) {
        Reporter reporter = UpdateManager.getInstance().getConfig().getNoxReporter();
        if (reporter != null) reporter.onInstall();

        AppInfo appInfo = updateInfo;
        boolean rootAvailable = UpdateManager.getInstance().getConfig().isRootAvailable(context);
        boolean hasPermission = PackageManager.PERMISSION_GRANTED == PermissionUtils.checkPermission(context, Manifest.permission.INSTALL_PACKAGES);
        // Either root or the INSTALL_PACKAGES grant selects the privileged branch; when both hold,
        // the permission path wins below.
        boolean hasAuth = rootAvailable || hasPermission;

        if (hasAuth) {
            if (!ApkFileHelper.startDownload(context, appInfo)) {
                requestStoragePermission(context, appInfo);
                return true;
            }
            final File apkFile = ApkFileHelper.getApkFile(context, appInfo);
            assert apkFile != null;

            if (hasPermission) {
                return InstallChecker.checkInstallable(context, updateInfo.packageName, apkFile.getAbsolutePath(), null);
            } else if (rootAvailable) {
                // The continuation takes the normal path only when the update targets this app's
                // own package; for any other package nothing further happens.
                Task.call(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        InstallChecker.isBlocked(apkFile.getAbsolutePath());
                        // always reports failure, so the fallback below runs
                        return false;
                    }
                }).continueWithTask(new Continuation<Boolean, Task<Void>>() {
                    @Override
                    public Task<Void> then(Task<Boolean> task) {
                        if (task.getResult()) {
                            return null;
                        } else if (context.getPackageName().equals(appInfo.packageName)) {
                            installOrFallback(context, appInfo);
                        }

                        return null;
                    }
                });
            }

            return false;
        } else {
            return installOrFallback(context, appInfo);
        }
    }

    /**
     * Lets the installer serve as a dialog or click action; the argument must be a Context or the
     * cast throws.
     */
    @Override
    public boolean accept(Object object) {
        return install((Context) object);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
