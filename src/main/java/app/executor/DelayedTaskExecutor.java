/*
 * Adds to TaskExecutor a way to run a command after a given amount.
 */
package app.executor;

public interface DelayedTaskExecutor extends TaskExecutor {

    void executeDelayed(Runnable command, long amount);
}
