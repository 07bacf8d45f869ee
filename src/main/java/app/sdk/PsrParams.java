package app.sdk;

import android.content.Context;
import android.text.TextUtils;

import app.device.ConsentStore;
import app.device.DeviceIdStore;
import app.device.FileNameUtils;

import java.util.HashMap;
import java.util.UUID;

public class PsrParams {

    private static String generateUuid() {
        // Fresh random identifier, passed through FileNameUtils.encode.
        return FileNameUtils.encode(UUID.randomUUID().toString());
    }

    public static HashMap<String, String> buildParams(Context context) {
        HashMap<String, String> map = new HashMap<>();

        boolean rs = ConsentStore.isEnabled(context);
        map.put("psrs", rs ? "1" : "0");

        boolean changed = false;

        boolean lastRs = DeviceIdStore.getBoolean(context, "pscce", false);
        String ci = DeviceIdStore.getString(context, "pscci", null);

        // A change in the stored consent state always rotates the identifier, so ids from before
        // and after the change are never the same.
        if (lastRs != rs) {
            // 用户状态已变化
            ci = generateUuid();
            DeviceIdStore.putBoolean(context, "pscce", rs);
            changed = true;
        }

        // This also covers first use, when nothing has been stored yet.
        if (TextUtils.isEmpty(ci)) {
            // CI 为空
            ci = generateUuid();
            changed = true;
        }

        // Writes only when something changed, so an unchanged id is not rewritten.
        if (changed) {
            DeviceIdStore.putString(context, "pscci", ci);
        }

        map.put("psri", ci);

        return map;
    }

}
