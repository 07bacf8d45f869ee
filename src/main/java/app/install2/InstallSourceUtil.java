package app.install2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

import java.lang.reflect.Constructor;

public class InstallSourceUtil {

    private static Constructor<StaticLayout> layoutConstructor;

    private static boolean reflectionFailed;

    @SuppressLint("NewApi")
    private static Layout buildStaticLayout(CharSequence source, int width, TextPaint paint, int lineHeight, Layout.Alignment align, TextUtils.TruncateAt ellipsize, int ellipsizedWidth) {
        if (!reflectionFailed) {
            try {
                if (layoutConstructor == null) {
                    layoutConstructor = StaticLayout.class.getConstructor(
                            CharSequence.class,
                            Integer.TYPE,
                            Integer.TYPE,
                            TextPaint.class,
                            Integer.TYPE,
                            Layout.Alignment.class,
                            TextDirectionHeuristic.class,
                            Float.TYPE,
                            Float.TYPE,
                            Boolean.TYPE,
                            TextUtils.TruncateAt.class,
                            Integer.TYPE,
                            Integer.TYPE);

                    layoutConstructor.setAccessible(true);
                }

                return layoutConstructor.newInstance(source, 0, width,
                        paint, lineHeight, align, TextDirectionHeuristics.FIRSTSTRONG_LTR,
                        1.0f, 0.0f, false, ellipsize, ellipsizedWidth, 2);
            } catch (Exception ignore) {
                reflectionFailed = true;
            }
        }

        return new StaticLayout(source, 0, width, paint, lineHeight, align, 1.0f, 0.0f, false, ellipsize, ellipsizedWidth);
    }

    private final static CharSequence emptyText = "";

    public static Layout buildLayout(CharSequence text, TextPaint textPaint, int width) {
        if (text == null) {
            text = emptyText;
        }

        return buildStaticLayout(text, text.length(),
                textPaint, width, Layout.Alignment.ALIGN_NORMAL, TextUtils.TruncateAt.END, width);
    }

    static boolean openUnknownSourceSettings(Context context) {
        try {
            Intent intent;
            if (Build.VERSION.SDK_INT >= 26) {
                intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
            } else {
                intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
            }

            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
            return true;
        } catch (Exception ignore) {
        }
        return false;
    }

    public static boolean isUnknownSourceAllowed(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            return context.getPackageManager().canRequestPackageInstalls();
        }
        boolean enabled = false;
        try {
            if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS) == 1) {
                enabled = true;
            }
        } catch (Settings.SettingNotFoundException ignore) {
        }
        return enabled;
    }
}
