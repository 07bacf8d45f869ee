/*
 * Part of the stand-in for the SDK's backends (see BackendStandIn): the push backend's client
 * registration (push.gamesdk.example/v1/register). It reads the JSON registration the push SDK
 * posts, keeps it, and answers in the JSON the SDK's NetworkClient reads: a result code (0 when the
 * registration carried a client id and a registration id, else 1) and the ids it registered.
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

public final class PushBackend {
    private PushBackend() {
    }

    static void install(BackendStandIn standIn) {
        standIn.route("/v1/register", PushBackend::register);
    }

    /** The registration a request carried. */
    public static JsonObject registration(BackendStandIn.Exchange exchange) {
        return JsonParser.parseString(new String(exchange.body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static byte[] register(BackendStandIn.Exchange exchange) {
        JsonObject request = registration(exchange);
        JsonObject reply = new JsonObject();
        boolean complete = request.has("client_id") && request.has("register_id");
        reply.addProperty("code", complete ? 0 : 1);
        if (complete) {
            reply.add("client_id", request.get("client_id"));
            reply.add("register_id", request.get("register_id"));
        }
        return reply.toString().getBytes(StandardCharsets.UTF_8);
    }
}
