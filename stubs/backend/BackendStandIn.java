/*
 * Stand-in for the SDK's backends (the hosts in stubs/hosts), which can't be had here. Not part of
 * the program: one HTTPS server on 127.0.0.1:443 (certificate made by the build, see pom.xml) that
 * keeps every request it takes for inspection and answers each from what it was sent, in the
 * format the SDK's handlers parse. A path with no route is answered 404.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendStandIn {

    /** A request as it was taken. */
    public static final class Exchange {
        public final String host;
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, List<String>> headers;
        public final byte[] body;
        /** The unframed payload of a framed request, once a framed route has read it. */
        public volatile byte[] payload;
        /** What a route read from the request, in the route's own form. */
        public volatile Object decoded;

        Exchange(HttpExchange ex, byte[] body) {
            host = ex.getRequestHeaders().getFirst("Host");
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            query = ex.getRequestURI().getQuery();
            headers = new ConcurrentHashMap<>(ex.getRequestHeaders());
            this.body = body;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }
    }

    /** Answers a request with a 200 body; null answers 404. */
    public interface Route {
        byte[] answer(Exchange exchange) throws IOException;
    }

    private static BackendStandIn instance;

    private final List<Exchange> received = new CopyOnWriteArrayList<>();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();

    private BackendStandIn() {
    }

    /** Starts the server once; later calls return the running one. */
    public static synchronized BackendStandIn start() throws Exception {
        if (instance != null) {
            return instance;
        }
        char[] password = System.getProperty("standin.keystore.password", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        BackendStandIn standIn = new BackendStandIn();
        HttpsServer server = HttpsServer.create(new InetSocketAddress(System.getProperty("standin.address", "127.0.0.1"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", standIn::handle);
        AnalyticsBackend.install(standIn);
        ConsentBackend.install(standIn);
        OdinBackend.install(standIn);
        PushBackend.install(standIn);
        GameCenterBackend.install(standIn);
        AttributionBackend.install(standIn);
        CrashBackend.install(standIn);
        CloudBackend.install(standIn);
        UpdateBackend.install(standIn);
        server.start();
        instance = standIn;
        return standIn;
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] reply;
        int status = 200;
        try (InputStream in = ex.getRequestBody()) {
            Exchange exchange = new Exchange(ex, in.readAllBytes());
            received.add(exchange);
            synchronized (this) {
                notifyAll();
            }
            Route route = routes.get(exchange.path);
            reply = route != null ? route.answer(exchange) : null;
        } catch (Exception e) {
            reply = String.valueOf(e).getBytes();
            status = 500;
        }
        if (reply == null) {
            reply = new byte[0];
            status = 404;
        }
        ex.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply);
        }
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /**
     * A route of the SDK's framed binary protocol: the request body is read back (version byte,
     * length, CRC32, then the deflated bytes XORed with the key, last), the answer is computed from
     * the payload, and the reply is framed the same way with the request's version.
     */
    public void framed(String path, byte key, Function<byte[], byte[]> answer) {
        route(path, exchange -> {
            byte[] body = exchange.body;
            byte[] data = framedData(body);
            exchange.payload = inflate(data, key);
            return frame(body[0], key, answer.apply(exchange.payload));
        });
    }

    /** The requests taken so far, oldest first. */
    public List<Exchange> received() {
        return new ArrayList<>(received);
    }

    /** Waits up to timeoutMillis for a request to the path and returns the newest one, or null. */
    public synchronized Exchange await(String path, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            for (int i = received.size() - 1; i >= 0; i--) {
                if (received.get(i).path.equals(path)) {
                    return received.get(i);
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            wait(left);
        }
    }

    public void clear() {
        received.clear();
    }

    /** The data of a framed body: the last "length" bytes, with the CRC32 that follows the length. */
    static byte[] framedData(byte[] body) throws IOException {
        // The length comes right after the version byte, or after one more 0 byte.
        for (int offset = 1; offset <= 2 && offset + 8 <= body.length; offset++) {
            ByteBuffer header = ByteBuffer.wrap(body, offset, 8);
            int length = header.getInt();
            int crc = header.getInt();
            if (length >= 0 && length <= body.length - offset - 8) {
                CRC32 crc32 = new CRC32();
                crc32.update(body, body.length - length, length);
                if ((int) crc32.getValue() == crc) {
                    byte[] data = new byte[length];
                    System.arraycopy(body, body.length - length, data, 0, length);
                    return data;
                }
            }
        }
        throw new IOException("not a framed body");
    }

    /** version, length, CRC32 of the data, data: the payload deflated (raw) and XORed with key. */
    public static byte[] frame(byte version, byte key, byte[] payload) throws IOException {
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION, true);
        try (DeflaterOutputStream out = new DeflaterOutputStream(deflated, deflater)) {
            out.write(payload);
        }
        deflater.end();
        byte[] data = xor(deflated.toByteArray(), key);
        CRC32 crc32 = new CRC32();
        crc32.update(data);
        return ByteBuffer.allocate(9 + data.length).put(version).putInt(data.length)
                .putInt((int) crc32.getValue()).put(data).array();
    }

    static byte[] inflate(byte[] data, byte key) throws IOException {
        Inflater inflater = new Inflater(true);
        try (InputStream in = new InflaterInputStream(new ByteArrayInputStream(xor(data, key)), inflater)) {
            return in.readAllBytes();
        } finally {
            inflater.end();
        }
    }

    static byte[] xor(byte[] data, byte key) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ key);
        }
        return out;
    }
}
