/*
 * Part of the stand-in for the SDK's backends (see BackendStandIn): the consent report endpoint
 * (GDPR_REPORT_HOST + ReportPath's default path). It reads the JSON upload of consent records
 * and answers with the records it was sent ("f_id", "d_id", "status"), each stamped with the
 * upload time in seconds ("upl_time"), in the "results" array that the SDK's RecordParser reads.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

public final class ConsentBackend {

    public static final String PATH = "/host/v1/rp";

    private ConsentBackend() {
    }

    static void install(BackendStandIn standIn) {
        standIn.route(PATH, exchange -> {
            JsonObject upload = JsonParser.parseString(new String(exchange.body, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonArray results = new JsonArray();
            for (JsonElement sent : upload.getAsJsonArray("results")) {
                JsonObject record = new JsonObject();
                record.add("f_id", sent.getAsJsonObject().get("f_id"));
                record.add("d_id", sent.getAsJsonObject().get("d_id"));
                record.add("status", sent.getAsJsonObject().get("status"));
                record.addProperty("upl_time", System.currentTimeMillis() / 1000);
                results.add(record);
            }
            JsonObject reply = new JsonObject();
            reply.add("results", results);
            return reply.toString().getBytes(StandardCharsets.UTF_8);
        });
    }
}
