/*
 * The same delegation to the static SslSessionStore, but through the Conscrypt session-cache
 * interface, so sessions cached by either provider share one store.
 */
package org;

import app.ssl.SslSessionStore;

import com.android.org.conscrypt.SSLClientSessionCache;

import javax.net.ssl.SSLSession;

public class A24 implements SSLClientSessionCache {

	@Override
	public byte[] getSessionData(String host, int port) {
		return SslSessionStore.getSessionData(host, port);
	}

	@Override
	public void putSessionData(SSLSession sslSession, byte[] bytes) {
		SslSessionStore.putSessionData(sslSession, bytes);
	}

}
