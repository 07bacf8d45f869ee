/*
 * Sends three JSON uploads, user info, stable device facts and changing device state, to the URLs
 * of an EndpointConfig subclass instantiated by reflection. The static context set by init or
 * register is shared by every builder, so it must be set before any upload. The uploads run one
 * after another on a single background thread, and their answers are not acted on.
 */
package org.odin;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import app.network.NetworkUtil;
import app.parser.BaseHandler;
import app.request.BodyRequest;
import app.sdk.SdkInfo;

import okhttp3.MediaType;

import okio.BufferedSink;

import java.util.Locale;
import java.util.TimeZone;

import org.garrobex.HttpClient;
import org.garrobex.Response;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Odin: uploads the user's info, the device's stable facts and its changing state, each as JSON
 * to the URL that the registered {@link EndpointConfig} gives.
 */
public final class OdinManager {
    /**
     * Holds the Application; userInfo, deviceStable, deviceDynamic and upload all read it.
     */
    private static Context context;

    private OdinManager() {
    }

    public static void init(Application app) {
        context = app;
    }

    /** Takes the app's endpoint config and sends the three uploads in the background. */
    public static void register(Application app, Class<? extends EndpointConfig> configClass) {
        // Only fills an unset context, so an Application given to an earlier init stays.
        if (context == null) {
            init(app);
        }
        final EndpointConfig config;
        try {
            // Needs an accessible no-argument constructor. Any failure here quietly drops all
            // three uploads.
            config = configClass.newInstance();
        } catch (Exception e) {
            return;
        }
        // The order is fixed. A JSONException while building one body skips that upload and the
        // ones after it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    upload(config.getUserInfoUrl(), userInfo());
                    upload(config.getDeviceStableUrl(), deviceStable());
                    upload(config.getDeviceDynamicUrl(), deviceDynamic());
                } catch (JSONException ignored) {
                }
            }
        }, "odin").start();
    }

    static void upload(String url, JSONObject json) {
        // The Boolean from StatusHandler is discarded, so a failed upload is neither retried nor
        // reported.
        new HttpClient<>(context, new JsonRequest(url, json), new StatusHandler()).execute();
    }

    static JSONObject userInfo() throws JSONException {
        return new JSONObject().put("client_id", SdkInfo.getClientId()).put("install_id", SdkInfo.getInstallId())
                .put("channel_id", SdkInfo.getChannelId()).put("app_key", SdkInfo.getAppKey())
                .put("app_id", SdkInfo.getAppId()).put("package", context.getPackageName())
                .put("version_name", SdkInfo.getAppVersionName()).put("version_code", SdkInfo.getVersionCode());
    }

    static JSONObject deviceStable() throws JSONException {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Screen is width then height in pixels for the current orientation, for example
        // "1080x2400".
        return new JSONObject().put("device_id", SdkInfo.getDeviceId()).put("manufacturer", Build.MANUFACTURER)
                .put("brand", Build.BRAND).put("model", Build.MODEL).put("os_version", SdkInfo.getOsVersion())
                .put("sdk_int", Build.VERSION.SDK_INT).put("screen", metrics.widthPixels + "x" + metrics.heightPixels)
                .put("density", metrics.densityDpi);
    }

    static JSONObject deviceDynamic() throws JSONException {
        Locale locale = SdkInfo.getLocale();
        // Time is epoch milliseconds. String.valueOf turns a null locale into the text "null"
        // rather than dropping the key.
        return new JSONObject().put("client_id", SdkInfo.getClientId()).put("time", System.currentTimeMillis())
                .put("time_zone", TimeZone.getDefault().getID()).put("locale", String.valueOf(locale))
                .put("network", NetworkUtil.getNetworkType(context));
    }

    /** A JSON body posted to a collector URL. */
    static final class JsonRequest extends BodyRequest {
        private final String url;
        private final JSONObject json;

        JsonRequest(String url, JSONObject json) {
            this.url = url;
            this.json = json;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public String getName() {
            return "odin";
        }

        @Override
        public void writeBody(BufferedSink sink) throws java.io.IOException {
            sink.writeUtf8(json.toString());
        }

        @Override
        public MediaType getMediaType() {
            return MediaType.parse("application/json");
        }
    }

    /** True when the collector took the upload (a 2xx answer). */
    static final class StatusHandler extends BaseHandler<Boolean> {
        @Override
        public Response<Boolean> handle(okhttp3.Response response) {
            // isSuccessful means a code from 200 to 299.
            boolean ok = response.isSuccessful();
            // The body is never read, so the response is closed here to free the connection.
            closeResponse(response);
            return new Response<>(ok);
        }
    }
}
