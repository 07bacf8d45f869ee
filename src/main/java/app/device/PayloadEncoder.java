/*
 * Compresses a byte array at the best compression level into a raw deflate stream held in memory.
 */
package app.device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * Encodes an event's parameters for upload: raw deflate (no zlib header).
 */
public final class PayloadEncoder {

    private PayloadEncoder() {
    }

    public static byte[] encode(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // nowrap = true omits the zlib header and checksum, so a reader must inflate with nowrap
        // as well.
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION, true);
        try (DeflaterOutputStream dos = new DeflaterOutputStream(out, deflater)) {
            dos.write(data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            // A Deflater passed in by the caller is not ended when the stream closes, so its
            // native memory is freed here.
            deflater.end();
        }
        return out.toByteArray();
    }
}
