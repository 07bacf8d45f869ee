/*
 * IOException subtype with a message, caught by any IOException handler.
 */
package app.error;

import java.io.IOException;

public class BodyException extends IOException {

    public BodyException(String message) {
        super(message);
    }
}
