package app.ssl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLSession;

/** The TLS client sessions of this process, their bytes kept per peer host and port. */
public final class SslSessionStore {
    /**
     * Lives for the whole process with no eviction. ConcurrentHashMap rejects null data with a
     * NullPointerException.
     */
    private static final Map<String, byte[]> sessions = new ConcurrentHashMap<>();

    private SslSessionStore() {
    }

    public static byte[] getSessionData(String host, int port) {
        // The key is "host:port", for example "example.com:443", and must match the form used in
        // putSessionData.
        return sessions.get(host + ':' + port);
    }

    public static void putSessionData(SSLSession session, byte[] data) {
        // A null peer host makes the key begin with "null".
        sessions.put(session.getPeerHost() + ':' + session.getPeerPort(), data);
    }
}
