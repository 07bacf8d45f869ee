/*
 * Part of the stand-in for the SDK's backends (see BackendStandIn): the crash report endpoint
 * (CrashConfig.getServerUrl: https to HERA_HOST, path /report_v2.php). It reads the upload the way
 * HeraCrashService sends it (the report zip as the body, the sender in the query), keeps the zip's
 * entries as the exchange's decoded form, and answers with the entries it read and the tag it was
 * sent.
 */
package backend;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class CrashBackend {

    public static final String PATH = "/report_v2.php";

    private CrashBackend() {
    }

    static void install(BackendStandIn standIn) {
        standIn.route(PATH, exchange -> {
            Map<String, String> entries = entries(exchange.body);
            exchange.decoded = entries;
            StringBuilder reply = new StringBuilder("{\"code\":0,\"tag\":\"").append(query(exchange.query, "tag"))
                    .append("\",\"entries\":[");
            for (String name : entries.keySet()) {
                reply.append(reply.charAt(reply.length() - 1) == '[' ? "\"" : ",\"").append(name).append('"');
            }
            return reply.append("]}").toString().getBytes(StandardCharsets.UTF_8);
        });
    }

    /** The entries of an upload's zip, by name, as text. */
    public static Map<String, String> entries(byte[] zip) throws IOException {
        Map<String, String> entries = new LinkedHashMap<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                entries.put(entry.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        if (entries.isEmpty()) {
            throw new IOException("not a report zip");
        }
        return entries;
    }

    /** A parameter of the query, decoded; "" when absent. */
    public static String query(String query, String name) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }
}
