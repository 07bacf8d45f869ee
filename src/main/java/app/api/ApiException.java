package app.api;

/** A failed request of push.client.NetworkClient: no answer, an error status or an unreadable body. */
public class ApiException extends Exception {
    /**
     * For failures with a cause. The String constructor is for failures with none.
     */
    public ApiException(Throwable cause) {
        super(cause);
    }

    public ApiException(String message) {
        super(message);
    }
}
