/*
 * A client SSL session cache for the Harmony-based provider. It hands both lookup by host and port
 * and storage of session bytes to the static SslSessionStore.
 */
package org;

import app.ssl.SslSessionStore;

import javax.net.ssl.SSLSession;

import org.apache.harmony.xnet.provider.jsse.SSLClientSessionCache;

public class A17 implements SSLClientSessionCache {

	@Override
	public byte[] getSessionData(String host, int port) {
		return SslSessionStore.getSessionData(host, port);
	}

	@Override
	public void putSessionData(SSLSession sslSession, byte[] bytes) {
		SslSessionStore.putSessionData(sslSession, bytes);
	}

}
