package app.dns;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Remembers the last non-empty lookup of each host name, so that an empty lookup falls back to it.
 */
public final class DnsResolver {

    /**
     * Entries are never removed; there is one per host name that ever resolved. A null host name
     * throws on put.
     */
    private static final Map<String, List<InetAddress>> lastGood = new ConcurrentHashMap<>();

    private DnsResolver() {
    }

    /**
     * @param url       the url being requested, without its query
     * @param hostname  the host name looked up
     * @param addresses the addresses the system found
     * @return the addresses to connect to
     */
    public static List<InetAddress> resolve(String url, String hostname, List<InetAddress> addresses) {
        if (addresses != null && !addresses.isEmpty()) {
            // Copied, so later changes to the caller's list don't alter the kept one.
            lastGood.put(hostname, new ArrayList<>(addresses));
            return addresses;
        }
        List<InetAddress> cached = lastGood.get(hostname);
        // With nothing kept for the host, the empty or null lookup is returned as given.
        return cached != null ? cached : addresses;
    }
}
