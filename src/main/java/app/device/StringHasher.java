package app.device;

/**
 * Writes digests as text.
 */
public final class StringHasher {

    private StringHasher() {
    }

    /**
     * The bytes as lower-case hex; null for null.
     */
    public static String encode(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte gives two digits, high half first; the mask drops the sign. 0x0A gives
            // "0a", -1 gives "ff".
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
