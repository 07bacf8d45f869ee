/*
 * Stand-in for the activation backend (r.gamesdk.example) and the user-tag backend
 * (analytics-update.gamesdk.example), not part of the program; both at path "/" (see
 * BackendStandIn). The config fetch (ConfigRequestBody: framed JSON, version 1, key 0x5A) is
 * answered with a header byte and a framed RecordListTable whose record holds the channel the
 * request's referrer names (utm_source, forced), else the channel it sent; the referrer and its
 * source as sent; the action as tag; the time. The user-tag fetch is answered with the tags of
 * its query (client_id, channel, source) as JSON.
 */
package backend;

import android.net.Uri;

import com.google.flatbuffers.FlatBufferBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

final class AttributionBackend {
    static final byte CONFIG_KEY = 0x5A;

    private AttributionBackend() {
    }

    static void install(BackendStandIn standIn) {
        standIn.route("/", exchange -> exchange.host != null && exchange.host.startsWith("r.gamesdk.example")
                ? config(exchange) : userTags(exchange));
    }

    private static byte[] config(BackendStandIn.Exchange exchange) throws IOException {
        exchange.payload = BackendStandIn.inflate(BackendStandIn.framedData(exchange.body), CONFIG_KEY);
        try {
            JSONObject request = new JSONObject(new String(exchange.payload, StandardCharsets.UTF_8));
            exchange.decoded = request;
            String referrer = request.optString("referrer", null);
            String source = referrer == null ? null : Uri.parse("?" + referrer).getQueryParameter("utm_source");
            String channel = source != null ? source : request.optString("channel", null);
            FlatBufferBuilder b = new FlatBufferBuilder();
            int name = referrer == null ? 0 : b.createString(referrer);
            int label = channel == null ? 0 : b.createString(channel);
            int tag = b.createString(request.optString("action"));
            int note = referrer == null ? 0 : b.createString("install_referrer");
            b.startTable(6);
            b.addLong(3, System.currentTimeMillis(), 0L);
            b.addOffset(0, name, 0);
            b.addOffset(1, label, 0);
            b.addOffset(2, tag, 0);
            b.addOffset(5, note, 0);
            b.addShort(4, (short) (source != null ? 1 : 0), 0);
            int record = b.endTable();
            b.startTable(4);
            b.addOffset(3, record, 0);
            b.finish(b.endTable());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(0);
            out.write(BackendStandIn.frame(exchange.body[0], CONFIG_KEY, b.sizedByteArray()));
            return out.toByteArray();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static byte[] userTags(BackendStandIn.Exchange exchange) {
        Uri query = Uri.parse("?" + (exchange.query == null ? "" : exchange.query));
        JSONObject tags = new JSONObject();
        for (String key : query.getQueryParameterNames()) {
            try {
                tags.put(key, query.getQueryParameter(key));
            } catch (JSONException ignored) {
            }
        }
        return tags.toString().getBytes(StandardCharsets.UTF_8);
    }
}
