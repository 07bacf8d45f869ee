/*
 * Checks ContentEncoding by encoding name. Both gzip and zlib-wrapped deflate data decode back to
 * the same text, and names match despite stray spaces or letter case. Deflate encode and decode
 * round-trip, and damaged input still returns a result rather than throwing.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentEncodingTest {
    private static final byte[] TEXT = "content encoded content encoded content".getBytes(StandardCharsets.UTF_8);

    /**
     * The timeout fails the test if a decode of bad input keeps looping instead of returning.
     */
    @Test(timeout = 20000)
    public void eachResponseIsDecodedWithItsOwnEncoding() throws Exception {
        ByteArrayOutputStream gzip = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(gzip)) {
            out.write(TEXT);
        }
        ByteArrayOutputStream deflate = new ByteArrayOutputStream();
        // The default DeflaterOutputStream writes a zlib header and checksum around the deflate
        // data.
        try (DeflaterOutputStream out = new DeflaterOutputStream(deflate)) {
            out.write(TEXT);
        }
        assertArrayEquals(TEXT, ContentEncoding.getInstance(" gzip").decode(gzip.toByteArray()));
        assertArrayEquals(TEXT, ContentEncoding.getInstance("deflate").decode(deflate.toByteArray()));
        assertArrayEquals(TEXT, ContentEncoding.getInstance("GZIP").decode(gzip.toByteArray()));

        ContentEncoding deflater = ContentEncoding.getInstance("deflate");
        assertArrayEquals(TEXT, deflater.decode(deflater.encode(TEXT)));
        // Truncated or corrupt input ends with what could be read.
        byte[] cut = Arrays.copyOf(deflate.toByteArray(), deflate.size() / 2);
        assertNotNull(deflater.decode(cut));
        assertNotNull(deflater.decode("not deflated at all".getBytes(StandardCharsets.UTF_8)));
    }
}
