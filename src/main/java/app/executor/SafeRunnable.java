/*
 * Wraps a task so that any Throwable it raises, Errors included, stops here; its message and class
 * name are passed to ag.a().f instead of reaching the thread.
 */
package app.executor;

import com.adjust.sdk.ag;

public class SafeRunnable implements Runnable {

    private Runnable runnable;

    SafeRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        try {
            runnable.run();
        } catch (Throwable t) {
            ag.a().f("Runnable error [%s] of type [%s]", t.getMessage(), t.getClass().getCanonicalName());
        }
    }
}
