/*
 * Exercises HttpClient over the SDK's framed binary protocol against a BackendStandIn whose /echo
 * route replies with the payload reversed. TextRequest frames a text payload and has switches for
 * forced setup failures, extra headers and caching. TextHandler decodes the reply's payload as
 * UTF-8. The tests cover a synchronous round trip with its headers, frame layout and metrics, the
 * codes for corrupt, missing and failed replies, and the asynchronous error path with a single
 * retry.
 */
package org.garrobex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.device.AppInfo;
import app.error.BodyException;
import app.parser.BaseHandler;
import app.parser.FlatBufferHandler;
import app.request.CompressedRequest;

import backend.BackendStandIn;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.CRC32;

import okhttp3.ConnectionPool;

import okio.Buffer;
import okio.BufferedSink;
import okio.Source;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    /**
     * The first byte of each request body, and the version a reply must carry to be accepted.
     */
    static final byte VERSION = 3;
    /**
     * The same key is given to the BackendStandIn routes, so both sides frame the payload alike.
     */
    static final byte KEY = 0x5A;

    /** A framed request of the SDK's binary protocol with a text payload. */
    static class TextRequest extends CompressedRequest {
        final String url;
        final String text;
        /**
         * Counts down in getUrl. With 1, the first call sees 1, returns an empty url and leaves 0,
         * so the next call gets the real url.
         */
        int failuresLeft;
        /**
         * Turns on the extra header, the CRC header and flags value 1 together.
         */
        boolean extraHeaders;
        /**
         * Read through shouldCache; only the null-text case in the retry test sets it.
         */
        boolean cached;

        TextRequest(Context context, String path, String text) {
            super(context, "text");
            this.url = "https://api.example" + path;
            this.text = text;
        }

        /** Empty, so that setting up the call fails, while failuresLeft lasts. */
        @Override public String getUrl() { return failuresLeft-- > 0 ? "" : url; }

        /** A null text is a body that cannot be built. */
        @Override protected byte[] getRawBody() throws BodyException {
            // Thrown before any byte is written, so the client can fail the call with a
            // BodyException.
            if (text == null) throw new BodyException("no text");
            return text.getBytes(StandardCharsets.UTF_8);
        }

        @Override protected boolean shouldCache() { return cached; }

        @Override public byte getVersion() { return VERSION; }

        @Override public byte getKey() { return KEY; }

        @Override protected boolean hasExtraHeader() { return extraHeaders; }

        @Override protected boolean hasCrcHeader() { return extraHeaders; }

        @Override protected long getFlags() { return extraHeaders ? 1 : 0; }
    }

    /** Writes its framed body from a buffer: the whole buffer, as a source, or a counted part of a source. */
    static class BufferedTextRequest extends TextRequest {
        final int way;

        BufferedTextRequest(Context context, String text, int way) {
            super(context, "/echo", text);
            this.way = way;
        }

        /**
         * The parent first frames the body into a Buffer. The three ways then copy it with
         * Sink.write of a Buffer, writeAll of a Source, and write of a Source with a byte count.
         */
        @Override public void writeBody(BufferedSink sink) throws IOException {
            Buffer framed = new Buffer();
            super.writeBody(framed);
            if (way == 0) {
                sink.write(framed, framed.size());
            } else if (way == 1) {
                sink.writeAll(framed);
            } else {
                sink.write((Source) framed, framed.size());
            }
        }
    }

    /** A parser with no result. */
    static class NoResultHandler extends BaseHandler<String> {
        /**
         * Returning null here is what execute reports as code 999.
         */
        @Override public Response<String> handle(okhttp3.Response response) { return null; }
    }

    static class TextHandler extends FlatBufferHandler<String> {
        TextHandler(Context context) { super(context); }

        /**
         * Decodes the bytes from the buffer's position to its limit, which the parent has already
         * unframed.
         */
        @Override protected String decode(ByteBuffer buffer) {
            return StandardCharsets.UTF_8.decode(buffer).toString();
        }
    }

    /**
     * Set afresh before each test by setUp.
     */
    private Context context;
    private BackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        standIn = BackendStandIn.start();
        // The /echo route unframes with KEY and replies with the payload reversed, so "hello
        // backend" comes back as "dnekcab olleh".
        standIn.framed("/echo", KEY, raw -> new StringBuilder(new String(raw, StandardCharsets.UTF_8))
                .reverse().toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Runs one synchronous call to the given path with a plain TextRequest and TextHandler.
     */
    private Response<String> execute(String path, String text) {
        return new HttpClient<>(context, new TextRequest(context, path, text), new TextHandler(context)).execute();
    }

    @Test
    public void framedRequestReachesTheBackendAndTheReplyComesBackParsed() throws Exception {
        AtomicReference<Metrics> finished = new AtomicReference<>();
        // Keeps the Metrics of the latest finished call.
        HttpClient.addListener(finished::set);

        Response<String> response = execute("/echo", "hello backend");

        assertEquals(0, response.code);
        assertEquals(200, response.httpCode);
        assertEquals("dnekcab olleh", response.body);
        BackendStandIn.Exchange exchange = standIn.await("/echo", 1000);
        assertEquals("POST", exchange.method);
        // The frame starts with the version byte, and payload holds the unframed data.
        assertEquals(VERSION, exchange.body[0]);
        assertArrayEquals("hello backend".getBytes(StandardCharsets.UTF_8), exchange.payload);
        assertTrue(exchange.header("User-Agent").startsWith("Mozilla/5.0 (Linux; Android"));
        assertEquals("application/octet-stream", exchange.header("Content-Type"));

        Metrics metrics = finished.get();
        assertNotNull(metrics);
        // Combines the code 0 and HTTP status 200 asserted above.
        assertEquals("0_200", metrics.getResultCode());
        assertEquals("text", metrics.getSdkName());
        assertTrue(metrics.getTotalElapsed() >= 0);
        // The total size counts more than the request body alone.
        assertTrue(metrics.getTotalSize() > exchange.body.length);

        // With the extra header: the consent headers, a 0 after the version, then the package's CRC32 and version code
        // after the data's length and CRC32.
        TextRequest request = new TextRequest(context, "/echo", "with headers");
        request.extraHeaders = true;
        assertEquals("sredaeh htiw", new HttpClient<>(context, request, new TextHandler(context)).execute().body);
        BackendStandIn.Exchange withHeaders = standIn.await("/echo", 1000);
        // The first exchange, sent without the extra header, carried no psri header.
        assertEquals(null, exchange.header("psri"));
        assertEquals("0", withHeaders.header("psrs"));
        assertEquals(32, withHeaders.header("psri").length());
        // ByteBuffer reads big-endian by default, so each int is four bytes in network order.
        ByteBuffer body = ByteBuffer.wrap(withHeaders.body);
        assertEquals(VERSION, body.get());
        assertEquals(0, body.get());
        int length = body.getInt();
        // Skips the data's CRC32, which is not compared here.
        body.getInt();
        CRC32 pkg = new CRC32();
        pkg.update(context.getPackageName().getBytes());
        // The cast keeps the low 32 bits of the CRC value, so it equals the signed int read from
        // the body.
        assertEquals((int) pkg.getValue(), body.getInt());
        assertEquals(AppInfo.getVersionCode(context), body.getInt());
        assertEquals(length, body.remaining());

        // A body written from a buffer, whole, as a source or as a counted part of one, arrives whole.
        for (int way = 0; way < 3; way++) {
            // The BufferedTextRequest text "buffer" comes back reversed as "reffub" in each of the
            // three ways.
            assertEquals("reffub", new HttpClient<>(context, new BufferedTextRequest(context, "buffer", way),
                    new TextHandler(context)).execute().body);
        }
    }

    @Test
    public void repliesWithABadVersionSizeOrChecksumAreRefused() throws Exception {
        // A well-formed reply to copy. Byte 0 is the version, and the routes below alter byte 4
        // for the size check and byte 8 for the checksum check.
        byte[] good = BackendStandIn.frame(VERSION, KEY, "ok".getBytes(StandardCharsets.UTF_8));
        standIn.route("/good", ex -> good);
        standIn.route("/version", ex -> { byte[] b = good.clone(); b[0]++; return b; });
        standIn.route("/size", ex -> { byte[] b = good.clone(); b[4] += 8; return b; });
        standIn.route("/crc", ex -> { byte[] b = good.clone(); b[8] ^= 1; return b; });

        assertEquals("ok", execute("/good", "x").body);
        for (String path : new String[] {"/version", "/size", "/crc"}) {
            Response<String> refused = execute(path, "x");
            // Each corrupted reply is refused with code -3 and no body; the path labels a failing
            // assertion.
            assertEquals(path, -3, refused.code);
            assertEquals(path, null, refused.body);
        }
        // A path with no route fails with code -2.
        assertEquals(-2, execute("/missing", "x").code);
        // An error status's response, here a 500 with a body, is closed, so its connection is idle again.
        standIn.route("/broken", ex -> { throw new IOException("broken"); });
        ConnectionPool pool = HttpClient.buildClient(new TextRequest(context, "/broken", "x"), new Metrics(context), null).connectionPool();
        // Evicting first leaves in the pool only the connections that the next call opens.
        pool.evictAll();
        assertEquals(-2, execute("/broken", "x").code);
        // Every connection left is idle, so none is still held by an unclosed response.
        assertEquals(pool.connectionCount(), pool.idleConnectionCount());
        // A parser with no result gives code 999, the code that stands for a null result.
        assertEquals(999, new HttpClient<>(context, new TextRequest(context, "/echo", "x"), new NoResultHandler()).execute().code);
    }

    @Test
    public void failuresReachTheCallbackErrorPathAndOneRetryIsMade() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Exception> error = new AtomicReference<>();
        new HttpClient<>(context, new TextRequest(context, "/missing", "x"), new TextHandler(context))
                .enqueue(new ResultCallback<String>() {
                    @Override public void onSuccess(Response<String> response) { done.countDown(); }

                    @Override public void onError(Exception e) { error.set(e); done.countDown(); }
                });
        // Ten seconds bounds the wait, so a lost callback fails the test instead of hanging it.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(error.get() instanceof ResponseException);

        // A cached body that cannot be built fails the call, and no empty body is sent in its place.
        TextRequest cached = new TextRequest(context, "/echo", null);
        cached.cached = true;
        Response<String> failed = new HttpClient<>(context, cached, new TextHandler(context)).execute();
        // The body error gives code -1 and is kept in the response's error field.
        assertEquals(-1, failed.code);
        assertTrue(failed.error instanceof BodyException);

        // A call that fails once is made again; twice, and the error reaches the callback.
        for (int failures = 1; failures <= 2; failures++) {
            TextRequest request = new TextRequest(context, "/echo", "again");
            // With 1, the first attempt gets an empty url and fails, and the retry echoes "niaga".
            // With 2, both attempts fail and onError runs, which shows that only one retry is
            // made.
            request.failuresLeft = failures;
            CountDownLatch latch = new CountDownLatch(1);
            AtomicReference<Object> outcome = new AtomicReference<>();
            new HttpClient<>(context, request, new TextHandler(context), true, null)
                    .enqueue(new ResultCallback<String>() {
                        @Override public void onSuccess(Response<String> r) { outcome.set(r.body); latch.countDown(); }

                        @Override public void onError(Exception e) { outcome.set(e); latch.countDown(); }
                    });
            assertTrue(latch.await(10, TimeUnit.SECONDS));
            if (failures == 1) {
                assertEquals("niaga", outcome.get());
            } else {
                assertTrue(outcome.get() instanceof Exception);
            }
        }
    }
}
