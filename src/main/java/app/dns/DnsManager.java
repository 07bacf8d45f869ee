package app.dns;

import okhttp3.Dns;

/**
 * Keeps the DNS that the newest HTTP client resolves with.
 */
public final class DnsManager {

    /**
     * Starts as the system DNS. volatile, so the newest registration is seen on every thread.
     */
    private static volatile Dns current = Dns.SYSTEM;

    private DnsManager() {
    }

    /**
     * Registers a client's DNS; null keeps the one registered before.
     */
    public static void register(Dns dns) {
        if (dns != null) {
            current = dns;
        }
    }
}
