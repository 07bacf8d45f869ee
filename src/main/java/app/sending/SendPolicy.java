/*
 * Decides whether to send from the time since the last send and two counters.
 */
package app.sending;

public interface SendPolicy {

	boolean shouldSend(long timeDelta, int uploadCount, int loadCount);

}
