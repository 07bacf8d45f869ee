/*
 * Checked exception carrying only a message; PushMessageManager.register uses it to reject a
 * registration id.
 */
package app.push.exception;

public class InvalidRegistrationException extends Exception{
	private static final long serialVersionUID = 1L;
	public InvalidRegistrationException(String message) {
		super(message);
	}
}
