/*
 * Part of the stand-in for the SDK's backends (see BackendStandIn): the update download. It serves
 * the offered APK at https://api.example/update/sniperb.apk: the package aapt makes of the game's
 * manifest and resources in the build (target/resources.ap_), an APK without code.
 */
package backend;

import java.nio.file.Files;
import java.nio.file.Path;

public final class UpdateBackend {

    /** The file served as the offered APK. */
    public static final Path APK = Path.of("target", "resources.ap_");

    private UpdateBackend() {
    }

    static void install(BackendStandIn standIn) {
        standIn.route("/update/sniperb.apk", exchange -> Files.readAllBytes(APK));
    }
}
