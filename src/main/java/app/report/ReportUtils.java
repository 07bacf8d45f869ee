package app.report;

import java.net.InetAddress;

/**
 * Helpers for building reports.
 */
public final class ReportUtils {

    private ReportUtils() {
    }

    /**
     * The address of a local interface as text, e.g. "192.168.1.5"; null for null.
     */
    public static String getInterfaceName(InetAddress address) {
        return address != null ? address.getHostAddress() : null;
    }
}
