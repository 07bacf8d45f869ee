package app.device.poll;

import android.text.TextUtils;
import android.util.Base64;

import app.assets.CompressedAssetLoader;
import app.device.ByteUtil;
import app.rentatia.schema.StringPairTable;
import app.sdk.SdkInfo;

import org.teltabex.client.XrgConfig;

import java.nio.ByteBuffer;

public class ActivationConfig {
    private static final String cacheKey;
    private static final String releaseBaseUrl;
    private static final String debugBaseUrl;

    private long loadedAt;
    private String serverUrl;
    private byte[] publicKey;

    static {
        cacheKey = ByteUtil.decode(new byte[]{});
        releaseBaseUrl = ByteUtil.decode(new byte[]{});
        debugBaseUrl = ByteUtil.decode(new byte[]{});
    }

    public ActivationConfig() {
        loadedAt = 0;
        serverUrl = null;
        publicKey = null;
    }

    private void reload() {
        StringPairTable config = null;
        ByteBuffer buf = CompressedAssetLoader.load(SdkInfo.getContext(), cacheKey);
        if (buf != null) {
            config = StringPairTable.getRootAs(buf);
        }

        String serverUrl = null;
        String publicKeyBase64 = null;
        if (config != null) {
            serverUrl = config.getFirst();
            publicKeyBase64 = config.getSecond();
        }

        XrgConfig xrgConfig = ReferrerManager.getInstance().getConfig();
        if (TextUtils.isEmpty(serverUrl)) {
            String host = xrgConfig.getActivateServerHost();
            if (!TextUtils.isEmpty(host)) {
                serverUrl = host + xrgConfig.getActivateServerPath();
            } else {
                serverUrl = (SdkInfo.isRelease() ? releaseBaseUrl : debugBaseUrl) + xrgConfig.getActivateServerPath();
            }
        }

        if (TextUtils.isEmpty(publicKeyBase64)) {
            publicKeyBase64 = xrgConfig.getActivatePublicKey();
            if (TextUtils.isEmpty(publicKeyBase64)) {
                publicKeyBase64 = "";
            }
        }

        this.serverUrl = serverUrl;
        this.publicKey = Base64.decode(publicKeyBase64, Base64.NO_WRAP);
        loadedAt = System.currentTimeMillis();
    }

    public String getServerUrl() {
        String serverUrl = "";

        long diff = System.currentTimeMillis() - loadedAt;
        if (diff >= 0 && diff <= 15000) {
            serverUrl = this.serverUrl;
        }

        if (TextUtils.isEmpty(serverUrl)) {
            reload();
            serverUrl = this.serverUrl;
        }

        return serverUrl;
    }

    public byte[] getPublicKey() {
        byte[] key = null;

        long diff = System.currentTimeMillis() - loadedAt;
        if (diff >= 0 && diff <= 15000) {
            key = publicKey;
        }

        if (key == null) {
            reload();
            key = publicKey;
        }

        return key;
    }
}
