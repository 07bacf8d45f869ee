/*
 * Reports whether the device is online and sorts the network into one of four byte codes. It reads
 * either the active network or the interface that owns a given local address, and falls back to
 * the active network when the interface name is not one it recognises.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;

/**
 * Network state of the device.
 */
public final class NetworkUtil {

    public static final byte TYPE_NONE = 0;
    public static final byte TYPE_WIFI = 1;
    public static final byte TYPE_MOBILE = 2;
    public static final byte TYPE_OTHER = 3;

    private NetworkUtil() {
    }

    /**
     * Any failure to reach the connectivity service is treated as no network, so callers get
     * TYPE_NONE or false instead of an exception.
     */
    private static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm != null ? cm.getActiveNetworkInfo() : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * The type of the active network: one of the TYPE_ constants.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return TYPE_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return TYPE_MOBILE;
            default:
                return TYPE_OTHER;
        }
    }

    /**
     * The type of the network that a local address belongs to, told by its interface name; the
     * active network's type when the name tells nothing.
     */
    public static byte getNetworkType(Context context, InetAddress localAddress) {
        try {
            NetworkInterface nif = NetworkInterface.getByInetAddress(localAddress);
            // A missing interface gives an empty name, which matches no prefix and so falls
            // through to the active network's type.
            String name = nif != null ? nif.getName() : "";
            if (name.startsWith("wlan")) {
                return TYPE_WIFI;
            }
            // Names with these prefixes are treated as mobile; for example, "rmnet0" gives
            // TYPE_MOBILE, while "eth0" falls back to the active network.
            if (name.startsWith("rmnet") || name.startsWith("ccmni") || name.startsWith("pdp")) {
                return TYPE_MOBILE;
            }
        } catch (Exception ignored) {
        }
        return (byte) getNetworkType(context);
    }
}
