/*
 * Abstract network request adding accessors for device, carrier and app details; intercept reads
 * the local address of the connection socket into localIp and networkType before delegating to the
 * base intercept.
 */
package app.request;

import android.content.Context;

import app.network.NetworkUtil;
import app.report.ReportUtils;

import okhttp3.Connection;
import okhttp3.Response;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.List;

/**
 * 网络请求
 */
public abstract class NetworkRequest extends CompressedRequest {
    private String localIp;
    private int networkType;
    private Context appContext;

    @Deprecated
    public NetworkRequest(Context context) {
        // The same context goes to the parent and to appContext, which getContext returns.
        super(context, "");
        networkType = NetworkUtil.TYPE_NONE;
        appContext = context;
    }

    public abstract List<String> getDnsServers(Context context);

    public abstract String getCarrierName(Context context);

    public abstract String getNetworkName(Context context);

    public abstract String getDeviceId(Context context);

    public abstract byte[] getExtraBytes();

    /**
     * Intercept
     * <p>
     * 从连接中获取:<br>
     * {@link #getLocalIp()}<br>
     * {@link #getNetworkTypeCode()}<br>
     */
    @Override
    public final Response intercept(Chain chain) throws IOException {
        // Defaults kept when there is no connection, socket or local address, or when a lookup
        // throws.
        String ip = null;
        byte type = NetworkUtil.TYPE_NONE;
        try {
            // OkHttp gives application interceptors a null connection, so these values are filled
            // only at network level.
            Connection conn = chain.connection();
            if (conn != null) {
                Socket socket = conn.socket();
                if (socket != null) {
                    InetAddress addr = socket.getLocalAddress();
                    if (addr != null) {
                        ip = ReportUtils.getInterfaceName(addr);
                        try {
                            // A failure here keeps the found IP but leaves the type at TYPE_NONE.
                            type = NetworkUtil.getNetworkType(appContext, addr);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Overwritten on each interception, so the getters report the latest attempt.
        localIp = ip;
        networkType = type;
        return super.intercept(chain);
    }

    public final Context getContext() {
        return appContext;
    }

    public abstract String getAppKey();

    public abstract String getSecret();

    public abstract String getUserAgent();

    public final String getLocalIp() {
        return localIp;
    }

    public final int getNetworkTypeCode() {
        return networkType;
    }

    public abstract String getChannel();
}
