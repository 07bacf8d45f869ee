package org.garrobex;

/**
 * The result callback handle an http request.
 *
 */
public interface ResultCallback<T> {

    /**
     * May receive a null response when the parser returns nothing.
     */
    void onSuccess(Response<T> response);

    /**
     * Also called for HTTP error statuses, with a ResponseException.
     */
    void onError(Exception e);
}
