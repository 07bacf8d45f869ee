/*
 * Builds the install toast from a custom layout whose title and content are string resources
 * formatted with the app's label. BaseToast.trigger shows it and cancels the previous toast.
 */
package app.toast;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.market.AppInfo;
import app.util2.AppInfoUtil;

import com.miralor.NoxResources;

public class UpdateToast extends BaseToast {
  @Override protected Toast createToast(Context context, AppInfo appInfo) {
    Toast toast = new Toast(context);
    View view = View.inflate(context, NoxResources.LayoutRes.nox_az_toast, null);
    TextView titleView = view.findViewById(NoxResources.IdRes.nox_az_toast_title);
    TextView contentView = view.findViewById(NoxResources.IdRes.nox_az_toast_content);
    // The label is looked up by package name, with appInfo also passed to the lookup.
    CharSequence name = AppInfoUtil.getAppLabel(context, appInfo.packageName, appInfo);
    titleView.setText(context.getString(com.miralor.NoxResources.StringRes.app_update_normal_install_title,
        name));
    contentView.setText(
        context.getString(com.miralor.NoxResources.StringRes.app_update_normal_install_content, name));
    toast.setView(view);
    // A custom-view toast uses the duration set here rather than the LENGTH_SHORT of BaseToast's
    // default.
    toast.setDuration(Toast.LENGTH_LONG);
    return toast;
  }
}
