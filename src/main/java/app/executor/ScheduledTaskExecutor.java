/*
 * Runs delayed and repeating tasks on a single named thread. Each task is wrapped in SafeRunnable,
 * so a failing task completes its future normally and does not cancel later runs of a repeating
 * task.
 */
package app.executor;

import com.adjust.sdk.ag;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ScheduledTaskExecutor implements Scheduler {

    private ScheduledThreadPoolExecutor executor;

    public ScheduledTaskExecutor(final String name, boolean keepCoreAlive) {

        // Rejected tasks go to this handler instead of raising RejectedExecutionException to the
        // caller.
        executor = new ScheduledThreadPoolExecutor(1, new NamedThreadFactory(name), new RejectedExecutionHandler() {

            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                ag.a().d("Runnable [%s] rejected from [%s] ", r.toString(), name);
            }
        });

        // Without keep-alive, the one thread ends after 10 ms idle and is recreated for the next
        // task. The keep-alive time is set first because allowCoreThreadTimeOut rejects a zero
        // keep-alive.
        if (!keepCoreAlive) {
            executor.setKeepAliveTime(10, TimeUnit.MILLISECONDS);
            executor.allowCoreThreadTimeOut(true);
        }
    }

    @Override
    public ScheduledFuture<?> schedule(Runnable runnable, long millis) {
        return executor.schedule(new SafeRunnable(runnable), millis, TimeUnit.MILLISECONDS);
    }

    @Override
    public ScheduledFuture<?> scheduleWithDelay(Runnable runnable, long delay, long interval) {
        return executor.scheduleWithFixedDelay(new SafeRunnable(runnable), delay, interval, TimeUnit.MILLISECONDS);
    }
}
