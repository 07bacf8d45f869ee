package app.report;

import android.content.Context;
import android.util.Base64;

import app.buffers.TableBuilder;
import app.request.NetworkRequest;
import app.request.TaggedBytes;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;

/**
 * Helpers for building reports.
 */
public final class ReportUtils {

    private ReportUtils() {
    }

    /**
     * The address of a local interface as text, e.g. "192.168.1.5"; null for null.
     */
    public static String getInterfaceName(InetAddress address) {
        // getHostAddress gives the numeric text of the address and makes no DNS lookup.
        return address != null ? address.getHostAddress() : null;
    }

    /**
     * The url a request of this app goes to: the given one, as it is.
     */
    public static String buildRequestUrl(Context context, String url) {
        return url;
    }

    /**
     * Writes the string into the builder and returns its offset; null writes nothing and gives 0.
     */
    public static int writeString(TableBuilder builder, String value) {
        // All null handling is TableBuilder's.
        return builder.createString(value);
    }

    /**
     * A file kept in the app's files dir: its first byte is the tag, the rest the data. Returns it
     * when its tag is the given one, else null.
     */
    public static TaggedBytes readCachedFile(Context context, String name, byte tag) {
        try {
            // The whole file is read into memory; a missing or unreadable file ends in the catch
            // and gives null.
            byte[] bytes = Files.readAllBytes(new File(context.getFilesDir(), name).toPath());
            // An empty file or a different first byte gives null; a file holding only the tag
            // gives empty data.
            if (bytes.length > 0 && bytes[0] == tag) {
                // For example, a 5-byte file gives 4 data bytes.
                byte[] data = new byte[bytes.length - 1];
                System.arraycopy(bytes, 1, data, 0, data.length);
                return new TaggedBytes(tag, data);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * What the request knows of its connection and client, as JSON text in UTF-8.
     */
    public static byte[] buildPayload(NetworkRequest request) {
        JSONObject json = new JSONObject();
        try {
            // org.json leaves out any key whose value is null, so a missing field is absent from
            // the text, not null.
            json.put("app_key", request.getAppKey());
            json.put("secret", request.getSecret());
            json.put("user_agent", request.getUserAgent());
            json.put("channel", request.getChannel());
            json.put("local_ip", request.getLocalIp());
            json.put("network_type", request.getNetworkTypeCode());
            byte[] extra = request.getExtraBytes();
            // NO_WRAP keeps the Base64 text on one line.
            json.put("extra", extra != null ? Base64.encodeToString(extra, Base64.NO_WRAP) : null);
        } catch (Exception ignored) {
        }
        // Encoded as UTF-8 whatever the platform default charset is.
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }
}
