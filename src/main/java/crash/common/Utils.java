package crash.common;

import app.device.FileDeleter;
import app.device.ProcessName;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

public final class Utils {

    /** How a report came: an uncaught exception, a native crash, or a caught one sent silently. */
    public enum UploadMode {
        NORMAL,
        NATIVE,
        SILENT,
    }

    /** The tag the backend files a report under: the package and the mode. */
    public static String buildUploadTag(String packageName, UploadMode mode) {
        // Lowercased with Locale.US so the tag does not vary with the device language. For
        // example, "com.example.app" with NATIVE gives "com.example.app.native".
        return packageName + "." + mode.name().toLowerCase(Locale.US);
    }

    public static String getProcessName() {
        return ProcessName.getProcessName();
    }

    public static void writeBytes(byte[] data, File file) throws IOException {
        // Creates the file or truncates an existing one. The stream is closed even when the write
        // fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    /** The file's text, or null when it can't be read. */
    public static String readText(File file) {
        try {
            // Decoded as UTF-8, the charset the crash log is written in.
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static void deleteRecursively(File file) throws IOException {
        FileDeleter.delete(file);
    }

    /** A file name without its extension: the stamp the crash files are named by. */
    public static String getStampPart(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // Only the last dot counts: "12345.log" gives "12345" and "a.b.zip" gives "a.b". A name
        // whose only dot comes first, like ".log", is returned whole.
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }
}
