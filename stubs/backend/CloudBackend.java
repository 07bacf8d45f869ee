/*
 * Stand-in for the cloud config backend (BuildConfig.CLOUD_ATTRIBUTE_URL and CLOUD_FILE_URL). Not
 * part of the program: it answers the sync requests of org.cloud.library.CloudService from the
 * data folder stubs/cloud: attributes.json ({key: {name: value}}) and the files under files/, which
 * it sends as {name: base64 content}. A request that names no package is answered 404.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.stream.Stream;

final class CloudBackend {
    static final Path DATA = Paths.get("stubs", "cloud");

    private CloudBackend() {
    }

    static void install(BackendStandIn standIn) {
        standIn.route("/v6/c/u", ex -> hasPackage(ex) ? Files.readAllBytes(DATA.resolve("attributes.json")) : null);
        standIn.route("/v6/f/u", ex -> {
            if (!hasPackage(ex)) {
                return null;
            }
            StringBuilder json = new StringBuilder("{");
            try (Stream<Path> files = Files.list(DATA.resolve("files"))) {
                for (Path file : (Iterable<Path>) files.sorted()::iterator) {
                    json.append(json.length() > 1 ? "," : "").append('"').append(file.getFileName()).append("\":\"")
                            .append(Base64.getEncoder().encodeToString(Files.readAllBytes(file))).append('"');
                }
            }
            return json.append('}').toString().getBytes(StandardCharsets.UTF_8);
        });
    }

    private static boolean hasPackage(BackendStandIn.Exchange ex) {
        return new String(ex.body, StandardCharsets.UTF_8).contains("\"package\":\"");
    }
}
