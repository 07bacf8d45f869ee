/*
 * Shows update toasts on the main thread through MainThreadRunner, first offering each to an
 * interceptor on the update config that can suppress it. The install toast goes through
 * UpdateToast, so it cancels a previous toast. The download toast is a plain long text toast.
 */
package app.toast;

import android.content.Context;
import android.widget.Toast;

import app.market.AppInfo;
import app.notify.UpdateManager;
import app.util2.MainThreadRunner;

import com.miralor.NoxResources;

import java.util.concurrent.Callable;

public class ToastHelper {
  public static void showNormalInstallToast(final Context context, final AppInfo appInfo) {
    // The application context is captured so the posted task does not hold an Activity.
    final Context appContext = context.getApplicationContext();
    MainThreadRunner.runSafely(new Callable<Object>() {
      @Override public Object call() {
        if (UpdateManager.getInstance()
            .getConfig()
            .onInterceptNormalInstallToast(appContext, appInfo)) {
          return null;
        }
        new UpdateToast().trigger(appContext, appInfo);
        return null;
      }
    });
  }

  /**
   * Shown directly rather than through BaseToast, so it does not cancel earlier toasts.
   */
  static void showToast(Context context, String msg) {
    Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
    toast.show();
  }

  public static void showStartDownloadToast(Context context, final AppInfo appInfo) {
    final Context appContext = context.getApplicationContext();
    MainThreadRunner.runSafely(new Callable<Object>() {
      @Override public Object call() {
        if (UpdateManager.getInstance()
            .getConfig()
            .onInterceptStartDownloadToast(appContext, appInfo)) {
          return null;
        }
        showToast(appContext, appContext.getString(NoxResources.StringRes.nox_start_download_toast));
        return null;
      }
    });
  }
}
