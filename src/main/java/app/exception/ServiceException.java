/*
 * Unchecked base error for service failures, so callers need no throws clause.
 */
package app.exception;

public class ServiceException extends RuntimeException {
    public ServiceException(String detailMessage) {
        super(detailMessage);
    }
}
