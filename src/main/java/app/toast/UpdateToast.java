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
    Toast ret = new Toast(context);
    View v = View.inflate(context, NoxResources.LayoutRes.nox_az_toast, null);
    TextView titlev = v.findViewById(NoxResources.IdRes.nox_az_toast_title);
    TextView contentv = v.findViewById(NoxResources.IdRes.nox_az_toast_content);
    CharSequence name = AppInfoUtil.getAppLabel(context, appInfo.packageName, appInfo);
    titlev.setText(context.getString(com.miralor.NoxResources.StringRes.app_update_normal_install_title,
        name));
    contentv.setText(
        context.getString(com.miralor.NoxResources.StringRes.app_update_normal_install_content, name));
    ret.setView(v);
    ret.setDuration(Toast.LENGTH_LONG);
    return ret;
  }
}
