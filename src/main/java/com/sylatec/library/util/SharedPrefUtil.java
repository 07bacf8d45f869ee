/*
 * Builds and caches a preferences file name from the package name on first use, then writes and
 * reads one boolean flag in that file through PrefsHelper, using the context from SdkInfo.
 */
package com.sylatec.library.util;

import android.content.Context;
import android.text.TextUtils;

import app.sdk.SdkInfo;

import org.bridevo.prefs.PrefsHelper;

public class SharedPrefUtil {
    private static String preferencesName = "";
    public static String getPreferencesName(Context context) {
        String name = preferencesName;
        // An empty cache means the name has not been built yet; TextUtils.isEmpty also treats null
        // as empty.
        if (TextUtils.isEmpty(name)) {
            name =  context.getPackageName() + "_xmachbird";
            preferencesName = name;
        }
        return name;
    }

    public static void enterMainPage() {
        Context context = SdkInfo.getContext();
        PrefsHelper.putBoolean(context,getPreferencesName(context), "i_f_e_m_p", false);
    }

    public static boolean isFirstEnterMainPage() {
        Context context = SdkInfo.getContext();
        // Reads true until enterMainPage has stored false.
        return PrefsHelper.getBoolean(context,getPreferencesName(context), "i_f_e_m_p", true);
    }

}
