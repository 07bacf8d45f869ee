/*
 * Builds the body of a config fetch: getRawBody gathers the install's third-party ids, the action,
 * app id, package, version code, client and channel ids, device id, referrer and pad flag into one
 * JSON object and returns its bytes. CompressedRequest receives it together with version 1, key
 * 0x5A and the activation server URL from the shared ActivationConfig.
 */
package app.config;

import android.content.Context;

import app.device.AppInfo;
import app.device.DeviceIdProvider;
import app.device.poll.ActivationConfig;
import app.device.poll.ReferrerManager;
import app.request.CompressedRequest;
import app.sdk.SdkInfo;

import attribution.ChannelUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.teltabex.client.XrgConfig;

/**
 * The config fetch to the activation backend (ActivationConfig's URL): the action and what the
 * install knows of itself, as JSON, in the SDK's framed body.
 */
public class ConfigRequestBody extends CompressedRequest {
    private static final ActivationConfig activation = new ActivationConfig();

    private final String action;

    public ConfigRequestBody(Context context, String action) {
        super(context, "xrg_config");
        this.action = action;
    }

    @Override
    protected byte[] getRawBody() {
        XrgConfig config = ReferrerManager.getInstance().getConfig();
        Map<String, String> ids = new HashMap<>();
        config.getThirdIds(ids);
        // The third-party ids go in first, so each fixed field put after them replaces an id of
        // the same name; an id named "action", for example, is overwritten.
        Map<String, Object> body = new HashMap<>(ids);
        body.put("action", action);
        body.put("app_id", config.getAppId());
        body.put("package", getContext().getPackageName());
        body.put("version_code", AppInfo.getVersionCode(getContext()));
        body.put("client_id", SdkInfo.getClientId());
        body.put("channel", SdkInfo.getChannelId());
        body.put("device_id", DeviceIdProvider.deviceId);
        body.put("referrer", ChannelUtils.getReferrer());
        body.put("pad", config.isPad());
        // getBytes() uses the platform default charset, which is UTF-8 on Android.
        return new JSONObject(body).toString().getBytes();
    }

    @Override
    public byte getVersion() {
        return 1;
    }

    @Override
    public byte getKey() {
        return 0x5A;
    }

    @Override
    public String getUrl() {
        return activation.getServerUrl();
    }
}
