/*
 * Base for a posted request: subclasses supply the address and body and may override the defaults
 * of a JSON body, UTF-8 and no extra headers. The two listeners are fixed at construction.
 */
package push.request;

import app.api.Callbacks;
import app.api.ResponseListener;

import okhttp3.Headers;

/** A request that push.client.NetworkClient posts: address, body, headers and its listeners. */
public abstract class RequestInfo {
    private final ResponseListener responseListener;
    private final Callbacks.ErrorListener errorListener;
    /**
     * -1 until setRequestId assigns an id.
     */
    private int requestId = -1;

    protected RequestInfo(ResponseListener responseListener, Callbacks.ErrorListener errorListener) {
        this.responseListener = responseListener;
        this.errorListener = errorListener;
    }

    public abstract String getUrl();

    /**
     * Declared to throw any Exception, so callers must handle a body that cannot be built.
     */
    public abstract byte[] getBody() throws Exception;

    /** true posts the body as text/plain, false as JSON. */
    public boolean isPlainText() {
        return false;
    }

    public String getCharset() {
        return "UTF-8";
    }

    public Headers getHeaders() {
        // null: the request adds no headers of its own.
        return null;
    }

    public ResponseListener getResponseListener() {
        return responseListener;
    }

    public Callbacks.ErrorListener getErrorListener() {
        return errorListener;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }
}
