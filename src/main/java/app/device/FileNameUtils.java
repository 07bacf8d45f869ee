package app.device;

import java.nio.charset.StandardCharsets;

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
        // Null text throws at getBytes.
        return fromBytes(text.getBytes(StandardCharsets.UTF_8));
    }

    /** The lower-case hex MD5 of the bytes. */
    public static String fromBytes(byte[] bytes) {
        // MD5 is 16 bytes, so every text gives exactly 32 hex characters.
        return StringHasher.encode(DigestUtil.digest("MD5", bytes));
    }
}
