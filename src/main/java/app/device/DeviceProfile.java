/*
 * Collects the device's maker, brand, model, device, hardware, build fingerprint and API level
 * from Build into a map of strings.
 */
package app.device;

import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the device is: maker, model, hardware and system build.
 */
public final class DeviceProfile {

    private DeviceProfile() {
    }

    public static Map<String, String> getValues() {
        // A LinkedHashMap keeps insertion order, so iteration runs from manufacturer to sdk_int.
        Map<String, String> values = new LinkedHashMap<>();
        values.put("manufacturer", Build.MANUFACTURER);
        values.put("brand", Build.BRAND);
        values.put("model", Build.MODEL);
        values.put("device", Build.DEVICE);
        values.put("hardware", Build.HARDWARE);
        values.put("fingerprint", Build.FINGERPRINT);
        values.put("sdk_int", String.valueOf(Build.VERSION.SDK_INT));
        return values;
    }
}
