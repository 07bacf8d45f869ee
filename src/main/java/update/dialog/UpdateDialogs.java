/*
 * Picks a dialog factory for an update, attaches install, cancel and show actions that each send a
 * stats event, then creates and shows the dialog. When hasFlag512 is set the text dialog is used;
 * otherwise the config may supply a factory, and the image dialog is the fallback. Click events
 * carry an install type and link worked out once from the kind of update and from whether a
 * downloaded APK file exists.
 */
package update.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import app.download.DownloadInfoStore;
import app.download.DefaultDownloadManager;
import app.install.StatsBundleFactory;
import app.install.StatsReporter;
import app.notify.UpdateManager;
import app.market.AppInfo;
import app.device.DeviceFlags;

import com.miralor.ContextListener;
import com.miralor.DialogFactory;

import java.io.File;

public class UpdateDialogs {
    public static Dialog showUpdateDialog(Activity activity,
                                          AppInfo appInfo, String source,
                                          ContextListener<Context> doUpdate,
                                          ContextListener<Context> clickCancel) {
        // replaceExisting is true here, so the config's manual-update hook is asked, and a
        // built-in factory gets dismissPrevious = !true = false while still keeping its reference.
        DialogFactory dialogFactory = buildDialog(activity, appInfo, true);
        // Actions must be bound before createDialog, because creating also shows the dialog and
        // the show event reads the stored action.
        bindDialogActions(dialogFactory, activity, source, doUpdate, clickCancel, appInfo);
        return dialogFactory.createDialog(activity, appInfo);
    }

    private static DialogFactory buildDialog(Activity activity, AppInfo appInfo, boolean replaceExisting) {
        DialogFactory dialogFactory;

        if (appInfo.hasFlag512()) {
            dialogFactory = new TextDialogFactory(!replaceExisting, true);
        } else {
            if (replaceExisting) {
                dialogFactory = UpdateManager.getInstance().getConfig().createManualUpdateDialog(activity, appInfo);
            } else {
                dialogFactory = UpdateManager.getInstance().getConfig().createUpdateDialog(activity, appInfo);
            }

            // A null from the config means no custom dialog, so the image dialog is used.
            if (dialogFactory == null) {
                dialogFactory = new ImageDialogFactory(!replaceExisting, true);
            }
        }

        return dialogFactory;
    }

    private static void bindDialogActions(DialogFactory dialogFactory, Context context, final String source, final ContextListener<Context> doUpdate, final ContextListener<Context> clickCancel, final AppInfo appInfo) {
        // Taken once here, so every stats event for this dialog carries the same creation time.
        final long createdAt = dialogFactory.getPopupIntervalMs();

        // Null when the download manager has no file for the package; the link then falls back to
        // appInfo.action.
        final File apkFile = DefaultDownloadManager.getInstance(context).getFile(appInfo.packageName);

        String installType;
        String installLink;

        // Package links, embedded links and default entries report an empty install type with
        // appInfo.action as link. Otherwise, with hasFlag1 or hasFlag64 the type is "install" or
        // "non_install" depending on whether the device can install packages, else "unknown", and
        // the APK path is preferred over appInfo.action.
        if (appInfo.isPackageLink()) {
            installType = "";
            installLink = appInfo.action;
        } else if (appInfo.isEmbeddedLink()) {
            installType = "";
            installLink = appInfo.action;
        } else{
            if (appInfo.isDefault()) {
                installType = "";
                installLink = appInfo.action;
            } else {
                if (appInfo.hasFlag1() || appInfo.hasFlag64()) {
                    installType = DeviceFlags.canInstallPackages(context) ? "install" : "non_install";
                    installLink = apkFile != null ? apkFile.getAbsolutePath() : appInfo.action;
                } else {
                    installType = "unknown";
                    installLink = apkFile != null ? apkFile.getAbsolutePath() : appInfo.action;
                }
            }
        }

        // Records the install click, runs doUpdate, sends a click event with 1 if doUpdate
        // returned true and 0 otherwise, and returns that same result.
        ContextListener<Context> installClick = new ContextListener<Context>() {
            @Override
            public boolean accept(Context appContext) {
                DownloadInfoStore.markInstallClicked(appContext, appInfo.packageName);
                int updateStarted = doUpdate.accept(appContext) ? 1 : 0;
                StatsReporter.sendStats(
                        67305333,
                        StatsBundleFactory.buildClickBundle(createdAt, source, installType, "dialog", "install", updateStarted, installLink, appInfo.versionCode, appInfo.packageName, appInfo.getStatus(appContext)),
                        true);
                if (updateStarted != 0) {
                    return true;
                } else {
                    return false;
                }

            }
        };

        // Runs clickCancel and sends a cancel event with 1 or 0; it is registered below as the
        // dismiss action, which the base factory runs when the dialog is cancelled by back key or
        // outside touch.
        ContextListener<Context> dialogCancel = new ContextListener<Context>() {
            @Override
            public boolean accept(Context appContext) {
                int canceled = clickCancel.accept(appContext) ? 1 : 0;
                StatsReporter.sendStats(
                        67305333,
                        StatsBundleFactory.buildClickBundle(createdAt, source, installType, "dialog", "cancel", canceled, installLink, appInfo.versionCode, appInfo.packageName, appInfo.getStatus(appContext)),
                        true);
                if (canceled != 0) {
                    return true;
                } else {
                    return false;
                }
            }
        };

        // Same body as dialogCancel, registered through addCancelListener.
        ContextListener<Context> buttonCancel = new ContextListener<Context>() {
            @Override
            public boolean accept(Context appContext) {
                int canceled = clickCancel.accept(appContext) ? 1 : 0;
                StatsReporter.sendStats(
                        67305333,
                        StatsBundleFactory.buildClickBundle(createdAt, source, installType, "dialog", "cancel", canceled, installLink, appInfo.versionCode, appInfo.packageName, appInfo.getStatus(appContext)),
                        true);
                if (canceled != 0) {
                    return true;
                } else {
                    return false;
                }
            }
        };

        // Sends a show event each time the dialog's show listener fires and returns true.
        ContextListener<Context> show = new ContextListener<Context>() {
            @Override
            public boolean accept(Context context) {
                StatsReporter.sendStats(
                        67305333,
                        StatsBundleFactory.buildShowBundle(createdAt, source, "dialog"),
                        true);                return true;
            }
        };

        dialogFactory.addShowListener(show);
        dialogFactory.addClickListener(installClick);
        dialogFactory.addDismissListener(dialogCancel);
        dialogFactory.addCancelListener(buttonCancel);
    }
}
