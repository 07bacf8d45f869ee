/*
 * One-shot and fixed-delay repeating scheduling; ScheduledTaskExecutor reads every time as
 * milliseconds.
 */
package app.executor;

import java.util.concurrent.ScheduledFuture;

public interface Scheduler {

    ScheduledFuture<?> schedule(Runnable runnable, long millis);

    ScheduledFuture<?> scheduleWithDelay(Runnable runnable, long delay, long interval);
}
