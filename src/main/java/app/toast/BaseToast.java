/*
 * Shows one toast at a time across every subclass. trigger cancels the toast it last showed,
 * builds a new one via createToast and remembers it through a static weak reference.
 */
package app.toast;

import android.content.Context;
import android.widget.Toast;

import app.market.AppInfo;

import com.miralor.InstallTrigger;

import java.lang.ref.WeakReference;

abstract class BaseToast implements InstallTrigger {
  /**
   * Weak so a finished toast can be collected. The reference then yields null and nothing is
   * cancelled.
   */
  private static WeakReference<Toast> lastToast = new WeakReference<>(null);

  // Cancels the previously shown toast before showing a new one.
  @Override public void trigger(Context context, AppInfo appInfo) {
    Toast last = lastToast.get();
    if (last != null) {
      last.cancel();
    }
    final Toast toast = createToast(context, appInfo);
    lastToast = new WeakReference<>(toast);
    toast.show();
  }

  protected Toast createToast(Context context, AppInfo appInfo) {
    return Toast.makeText(context, getMessage(context, appInfo), Toast.LENGTH_SHORT);
  }

  protected String getMessage(Context context, AppInfo appInfo) {
    return "";
  }
}
