/*
 * Unchecked error for configuration problems; catching ServiceException also catches it.
 */
package app.exception;

public class ConfigException extends ServiceException {
    public ConfigException(String detailMessage) {
        super(detailMessage);
    }
}
