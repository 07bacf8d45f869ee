/*
 * Minimal contract for running a task, with threading left to implementations.
 */
package app.executor;

public interface TaskExecutor {

    void execute(Runnable runnable);
}
