package app.device;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns text into names safe for files and headers: the lower-case hex MD5 of its bytes.
 */
public final class FileNameUtils {

    private FileNameUtils() {
    }

    public static String encode(String text) {
        return toFileName(text);
    }

    public static String toFileName(String text) {
        try {
            return StringHasher.encode(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
