/*
 * Part of the stand-in for the SDK's backends (see BackendStandIn): Odin's collector endpoints
 * (user info, device stable, device dynamic). It reads each upload as the JSON object it is, keeps
 * it as the exchange's decoded value, and answers error_code 0 with the number of fields taken;
 * a body that is not a JSON object gets a 500.
 */
package backend;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class OdinBackend {
    public static final String USER_INFO = "/v4/u/w";
    public static final String DEVICE_STABLE = "/v4/ds/w";
    public static final String DEVICE_DYNAMIC = "/v4/dd/w";

    private OdinBackend() {
    }

    static void install(BackendStandIn standIn) {
        for (String path : new String[]{USER_INFO, DEVICE_STABLE, DEVICE_DYNAMIC}) {
            standIn.route(path, exchange -> {
                Map<?, ?> upload = new Gson().fromJson(new String(exchange.body, StandardCharsets.UTF_8), Map.class);
                exchange.decoded = upload;
                return ("{\"error_code\":0,\"fields\":" + upload.size() + "}").getBytes(StandardCharsets.UTF_8);
            });
        }
    }
}
