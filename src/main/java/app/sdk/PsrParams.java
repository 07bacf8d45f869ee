/*
 * Builds the consent request parameters: psrs holds the current consent flag and psri holds a
 * consent id kept in DeviceIdStore. The id is regenerated whenever the flag differs from the last
 * stored one, or when no id is stored. The store is written only when something changed, so
 * repeated calls with a stable flag return the same id.
 */
package app.sdk;

import android.content.Context;
import android.text.TextUtils;

import app.device.ConsentStore;
import app.device.DeviceIdStore;
import app.device.FileNameUtils;

import java.util.HashMap;
import java.util.UUID;

public class PsrParams {

    /**
     * A random UUID passed through FileNameUtils.encode before use.
     */
    private static String generateUuid() {
        return FileNameUtils.encode(UUID.randomUUID().toString());
    }

    public static HashMap<String, String> buildParams(Context context) {
        HashMap<String, String> map = new HashMap<>();

        boolean enabled = ConsentStore.isEnabled(context);
        map.put("psrs", enabled ? "1" : "0");

        boolean changed = false;

        boolean lastEnabled = DeviceIdStore.getBoolean(context, "pscce", false);
        String consentId = DeviceIdStore.getString(context, "pscci", null);

        if (lastEnabled != enabled) {
            // 用户状态已变化
            consentId = generateUuid();
            // The new flag is stored at once, so the next call with the same flag keeps this id
            // instead of generating another.
            DeviceIdStore.putBoolean(context, "pscce", enabled);
            changed = true;
        }

        if (TextUtils.isEmpty(consentId)) {
            // CI 为空
            consentId = generateUuid();
            changed = true;
        }

        if (changed) {
            DeviceIdStore.putString(context, "pscci", consentId);
        }

        map.put("psri", consentId);

        return map;
    }

}
