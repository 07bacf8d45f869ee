/*
 * Builds the RequestBundle for a request's report from three parts. The config comes from the
 * request's parsed url, credentials and network. The info covers the device and app, taken from
 * the build, the package manager and the default locale. The options are fixed.
 */
package app.report;

import android.content.Context;
import android.os.Build;

import app.device.AppInfo;
import app.request.NetworkRequest;
import app.request.RequestBundle;
import app.sdk.SdkInfo;
import app.util.UserAgentProvider;

import java.util.Locale;

import okhttp3.HttpUrl;

/**
 * Describes a request for its report headers: where it goes, who sends it and from what device.
 */
public final class ReportBuilder {

    private ReportBuilder() {
    }

    public static RequestBundle buildReport(Context context, NetworkRequest request) {
        // HttpUrl.parse returns null for a malformed url; in that case host, path and scheme are
        // null, the port is 0 and https is false, and nothing fails.
        HttpUrl url = HttpUrl.parse(request.getUrl());
        Locale locale = Locale.getDefault();
        RequestBundle.Config config = new RequestBundle.Config(context,
                url != null ? url.host() : null, url != null ? url.encodedPath() : null, url != null && url.isHttps(),
                (byte) request.getNetworkTypeCode(), (byte) 0,
                request.getAppKey(), request.getSecret(), request.getNetworkName(context),
                30000L, (short) 0, url != null ? url.port() : 0, 0, 0, url != null ? url.scheme() : null,
                !SdkInfo.isRelease(), false, 0L, request.getName(), locale.getLanguage());
        // The clock is read here, so the info's time is when the report is built, not when the
        // request was sent.
        RequestBundle.Info info = new RequestBundle.Info(request.getDeviceId(context), request.getUserAgent(),
                Build.VERSION.RELEASE, Build.MODEL, AppInfo.getVersionCode(context), request.getNetworkName(context),
                null, null, AppInfo.getFirstInstallTime(context.getPackageManager(), context.getPackageName()),
                System.currentTimeMillis(), (short) 0, request.getDnsServers(context),
                locale.toString(), locale.getCountry(), UserAgentProvider.getUserAgent());
        RequestBundle.Options options = new RequestBundle.Options(request.getName(), true, false, 0);
        return new RequestBundle(config, info, options);
    }
}
