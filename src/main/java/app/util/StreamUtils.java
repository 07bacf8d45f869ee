package app.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers.
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    /**
     * Closes, ignoring null and any failure.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Runtime failures are swallowed too, not just IOException.
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Reads the stream to its end; it is left open.
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads in 8 KiB chunks; the whole stream is held in memory.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Reads the stream to its end as text in the given charset; it is left open.
     */
    public static String readString(InputStream in, String charset) throws IOException {
        // An unknown charset name throws UnsupportedEncodingException, which is an IOException.
        return new String(readBytes(in), charset);
    }

    /**
     * Fills the whole array from the stream.
     *
     * @throws EOFException if the stream ends first
     */
    public static void readFully(InputStream in, byte[] buffer) throws IOException {
        int done = 0;
        while (done < buffer.length) {
            // A read may return fewer bytes than asked for, so the loop runs until the array is
            // full; an empty array returns at once.
            int n = in.read(buffer, done, buffer.length - done);
            if (n < 0) {
                // Bytes read before the end stay in the buffer.
                throw new EOFException();
            }
            done += n;
        }
    }
}
