/*
 * Part of the stand-in for the SDK's backends (see BackendStandIn): the game center's
 * recommendation list. It holds the games of stubs/gamecenter/games.json, keyed by the
 * game id the SDK builds from the package name, and answers a list request (POST of
 * {"clientId": ...} to /v1/<game id>/recommendation/list) with {"error_code":0,"data":[games]};
 * a request without a client id gets error_code 1. It also serves the games' icon.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

public final class GameCenterBackend {

    private GameCenterBackend() {
    }

    static void install(BackendStandIn standIn) throws IOException {
        Path dir = Path.of("stubs", "gamecenter");
        JsonObject held = JsonParser.parseString(Files.readString(dir.resolve("games.json"))).getAsJsonObject();
        for (Map.Entry<String, JsonElement> game : held.entrySet()) {
            standIn.route("/v1/" + game.getKey() + "/recommendation/list", exchange -> {
                JsonElement clientId = JsonParser.parseString(new String(exchange.body, StandardCharsets.UTF_8))
                        .getAsJsonObject().get("clientId");
                JsonObject reply = new JsonObject();
                boolean known = clientId != null && !clientId.isJsonNull() && !clientId.getAsString().isEmpty();
                reply.addProperty("error_code", known ? 0 : 1);
                if (known) {
                    reply.add("data", game.getValue());
                }
                return reply.toString().getBytes(StandardCharsets.UTF_8);
            });
        }
        byte[] icon = Files.readAllBytes(dir.resolve("icon.png"));
        standIn.route("/gamecenter/icon.png", exchange -> icon);
    }
}
