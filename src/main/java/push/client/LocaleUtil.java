/*
 * Returns the default locale, using the display-category default on API levels above 24 and the
 * plain default otherwise.
 */
package push.client;

import android.os.Build;

import java.util.Locale;

/**
 * @Description 获取本地语言
 */
public class LocaleUtil {
    public static Locale getLocale(){
        Locale locale = null;
        if (Build.VERSION.SDK_INT >  24) {
            locale = Locale.getDefault(Locale.Category.DISPLAY);
        }else {
            locale = Locale.getDefault();
        }
        return locale;
    }
}
