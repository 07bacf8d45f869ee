/*
 * Stores session data under a session's peer host and port, then checks that lookups through
 * separate new instances find it only for that exact pair.
 */
package app.ssl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Proxy;

import javax.net.ssl.SSLSession;

import org.A17;
import org.A24;
import org.junit.Test;

public class SslSessionStoreTest {
    @Test
    public void storedSessionIsReturnedForItsHostAndPortOnly() {
        // getPeerHost answers api.example and every other call answers 443, which serves
        // getPeerPort.
        SSLSession session = (SSLSession) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SSLSession.class},
                (proxy, method, args) -> method.getName().equals("getPeerHost") ? "api.example" : 443);
        byte[] data = {1, 2, 3};
        new A17().putSessionData(session, data);
        assertArrayEquals(data, new A24().getSessionData("api.example", 443));
        assertNull(new A17().getSessionData("api.example", 8443));
        assertNull(new A24().getSessionData("collector.example", 443));
    }
}
