/*
 * Stand-in for the old platform interface of the Harmony JSSE provider (gone from today's
 * platform; Conscrypt's com.android.org.conscrypt.SSLClientSessionCache took its place): a client
 * session cache, session bytes looked up by host and port.
 */
package org.apache.harmony.xnet.provider.jsse;

import javax.net.ssl.SSLSession;

public interface SSLClientSessionCache {
    byte[] getSessionData(String host, int port);

    void putSessionData(SSLSession session, byte[] sessionData);
}
