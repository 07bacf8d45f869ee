package app.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.channel.ChannelSource;
import app.install2.InstallSourceUtil;

import java.util.Locale;

/**
 * Device facts for requests.
 */
public final class DeviceInfo2 {

    private DeviceInfo2() {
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
        TelephonyManager tm = telephony(context);
        String code = tm != null ? tm.getSimCountryIso() : null;
        if (TextUtils.isEmpty(code) && tm != null) {
            code = tm.getNetworkCountryIso();
        }
        if (TextUtils.isEmpty(code)) {
            code = Locale.getDefault().getCountry();
        }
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
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected() ? info.getTypeName() : "";
    }

    /**
     * Whether this app may install packages from unknown sources (InstallSourceUtil's check).
     */
    public static boolean isUnknownSourcesEnabled(Context context) {
        return InstallSourceUtil.isUnknownSourceAllowed(context);
    }

    static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
