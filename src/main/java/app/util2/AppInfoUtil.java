package app.util2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.market.AppInfo;

public class AppInfoUtil {
    public static Drawable getAppIcon(Context context, String pkg) {
        try {
            return context.getPackageManager().getApplicationIcon(pkg);
        } catch (Exception ignore) {
        }
        return null;
    }

    public static CharSequence getAppLabel(Context context, String pkg, AppInfo appInfo) {
        if (!TextUtils.isEmpty(appInfo.note)) {
            return appInfo.note;
        }

        try {
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0));
        } catch (Exception ignore) {
        }

        return pkg;
    }
}
