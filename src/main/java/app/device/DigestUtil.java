package app.device;

import java.security.MessageDigest;

/**
 * Digests of byte arrays (FileDigest does files).
 */
public final class DigestUtil {
    private DigestUtil() {
    }

    /**
     * The digest of the bytes with the given algorithm; null if the algorithm is unknown.
     */
    public static byte[] digest(String algorithm, byte[] bytes) {
        try {
            return MessageDigest.getInstance(algorithm).digest(bytes);
        } catch (Exception e) {
            return null;
        }
    }
}
