package app.api;

/** One handler for a request's answer and its failures (a rejected request or a failed call). */
public class SimpleResponseHandler implements ResponseListener, Callbacks.ErrorListener {
    @Override
    public void onResponse(ApiResponse response, Object extra) {
    }

    @Override
    public void onError(ApiException e) {
        // The cast selects the Exception overload, so a subclass overrides one method to handle
        // every failure.
        onError((Exception) e);
    }

    public void onError(Exception e) {
    }

    public ResponseListener getResponseListener() {
        // The handler serves as its own listener in both roles.
        return this;
    }

    public Callbacks.ErrorListener getErrorListener() {
        return this;
    }
}
