package app.device;

/**
 * Hidden strings. Some texts are kept as byte arrays that were turned back into text at run
 * time. Those texts stay hidden: each method here returns a stable opaque text made
 * from the bytes, their lower-case hex ("" for an empty or null array), never the decoded text.
 * The three names are the ones the callers use.
 */
public final class ByteUtil {

	private ByteUtil() {
	}

	/**
	 * The lower-case hex of the bytes; "" for an empty or null array.
	 */
	public static String decode(byte[] bytes) {
		// Null maps to "" here, where StringHasher returns null. An empty array gives "" because
		// no digits are written.
		return bytes == null ? "" : StringHasher.encode(bytes);
	}

	/**
	 * Same as decode.
	 */
	public static String decodeBytes(byte[] bytes) {
		return decode(bytes);
	}

	/**
	 * Same as decode.
	 */
	public static String fromBytes(byte[] bytes) {
		return decode(bytes);
	}
}
