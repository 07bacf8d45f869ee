package org.garrobex;

/**
 * The response object with error code.
 *
 * @param <T> the response payload.
 */
public class Response<T> {

    /**
     * Response code
     */
    public int code = 0;

    /**
     * Http status code
     */
    public int httpCode = 200;

    /**
     * Error, if any
     */
    public Throwable error;

    /**
     * Response body
     */
    public T body;

    /**
     * httpCode keeps its default of 200 and error stays null.
     */
    public Response(int code) {
        this.code = code;
    }

    public Response(int code, int httpCode) {
        this(code, httpCode, null);
    }

    /**
     * Code -1 marks a transport failure and -2 an HTTP error status.
     */
    public Response(int code, int httpCode, Throwable error) {
        this.code = code;
        this.httpCode = httpCode;
        this.error = error;
    }

    /**
     * code stays 0, which callers treat as success.
     */
    public Response(T body) {
        this.body = body;
    }

    @Override
    public String toString() {
        // Returns an empty string, so logging a response shows nothing.
        return "";
    }
}
