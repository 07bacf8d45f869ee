package org.garrobex;

/**
 * {@link Exception} for http response error.
 *
 */
public class ResponseException extends Exception {

    /**
     * Carries only a message; the status code is embedded in the text.
     */
    public ResponseException(String detailMessage) {
        super(detailMessage);
    }
}
