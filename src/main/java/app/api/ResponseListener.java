package app.api;

/** Takes a request's answer; NetworkClient passes null as extra. */
public interface ResponseListener {
    /**
     * Implementations must accept a null extra.
     */
    void onResponse(ApiResponse response, Object extra);
}
