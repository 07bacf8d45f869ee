/*
 * Collects device facts for reports: ids, the CPU serial from /proc/cpuinfo, the OpenGL ES
 * version, country, carrier, network type and whether unknown sources are allowed. Each method
 * reads from the platform or a helper on every call, with no shared state, and the ones that query
 * the platform directly fall back to null or "" rather than failing when a service or value is
 * missing.
 */
package app.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.channel.ChannelSource;
import app.install2.InstallSourceUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

public class DeviceInfo {

    @Deprecated
    public static String getDeviceId(Context context) {

        return null;
    }

    /** The client id of this install (SdkInfo.getClientId). */
    public static String getClientId(Context context) {
        return app.sdk.SdkInfo.getClientId();
    }

    /**
     * Scans at most 99 lines and returns the text after the first colon of the first line
     * containing "serial" with a colon past its start, trimmed. Example: "Serial : ABC" gives
     * "abc". Null when no line matches, the file cannot be read or nothing follows the colon; only
     * whitespace after it gives "".
     */
    public static String readCpuSerial() {
        BufferedReader bufferedReader = null;
        try {
            FileInputStream is = new FileInputStream("/proc/cpuinfo");
            bufferedReader = new BufferedReader(new InputStreamReader(is));
            int lineNumber = 1;
            while (lineNumber < 100) {
                final String line = bufferedReader.readLine();
                if (line == null)
                    break;
                // Lower-casing lets "Serial" match in any case, and it also lower-cases the
                // returned value.
                String content = line.toLowerCase(Locale.US);
                int serialIndex = content.indexOf("serial");
                int colonIndex = content.indexOf(":");
                if (serialIndex > -1 && colonIndex > 0) {
                    final String cpuSerial = content.substring(colonIndex + 1);
                    if (TextUtils.isEmpty(cpuSerial))
                        return null;
                    return cpuSerial.trim();
                }
                lineNumber++;
            }

        } catch (IOException ioe) {

        } finally {
            // The reader wraps the file stream, so closing it also closes the file.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ioe) {
                }
            }
        }

        return null;
    }

    /**
     * Any failure of the settings lookup gives null.
     */
    public static String getAndroidId(Context context){
        try {
            return Settings.Secure.getString(context.getContentResolver(), "android_id");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns "" when the activity service or its configuration info is unavailable.
     */
    public static String getGlEsVersion(Context context) {
        String result = "";
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ConfigurationInfo configInfo = am.getDeviceConfigurationInfo();
            if (configInfo != null) {
                result = configInfo.getGlEsVersion();
            }
        }
        return result;
    }

    /**
     * The device's Android id; "" when it has none.
     */
    public static String getDeviceKey(Context context) {
        return ChannelSource.getDeviceId(context);
    }

    /**
     * The device's country, upper case (ISO 3166): the SIM's, else the network's, else the
     * locale's.
     */
    public static String getCountryCode(Context context) {
        // tm is null when the device has no telephony service, and the lookup then goes straight
        // to the locale, whose country may itself be empty and give "".
        TelephonyManager tm = telephony(context);
        String code = tm != null ? tm.getSimCountryIso() : null;
        if (TextUtils.isEmpty(code) && tm != null) {
            code = tm.getNetworkCountryIso();
        }
        if (TextUtils.isEmpty(code)) {
            code = Locale.getDefault().getCountry();
        }
        // Locale.US keeps the case change independent of the device language, e.g. "de" becomes
        // "DE".
        return code == null ? "" : code.toUpperCase(Locale.US);
    }

    /**
     * The name of the mobile network operator; "" when there is none.
     */
    public static String getCarrier(Context context) {
        TelephonyManager tm = telephony(context);
        String name = tm != null ? tm.getNetworkOperatorName() : null;
        return name == null ? "" : name;
    }

    /**
     * The type name of the active network ("WIFI", "MOBILE"…); "" when none is connected.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A network that exists but is not connected also gives "".
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected() ? info.getTypeName() : "";
    }

    /**
     * Whether this app may install packages from unknown sources (InstallSourceUtil's check).
     */
    public static boolean isUnknownSourcesEnabled(Context context) {
        return InstallSourceUtil.isUnknownSourceAllowed(context);
    }

    /**
     * May return null, so callers check before use.
     */
    static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
