package app.api;

/**
 * Holder only for the ErrorListener interface.
 */
public class Callbacks {
    /** Takes a request's failure. */
    public interface ErrorListener {
        void onError(ApiException e);
    }
}
