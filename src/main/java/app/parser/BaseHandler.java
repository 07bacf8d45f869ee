/*
 * Base response handler that stores the bound request before calling onNameSet with its name, so
 * getRequest() already works inside that hook; closeResponse closes quietly.
 */
package app.parser;

import app.request.Request;

import okhttp3.Response;

public abstract class BaseHandler<T> implements ResponseHandler<T> {
    private Request request;

    public final Request getRequest() {
        return request;
    }

    @Override
    public final void bindRequest(Request request) {
        this.request = request;
        onNameSet(request.getName());
    }

    protected void onNameSet(String name) {
    }

    protected void closeResponse(Response response) {
        try {
            response.close();
        } catch (Exception e) {
        }
    }
}
