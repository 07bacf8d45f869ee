/*
 * Creates daemon threads named after the factory's name plus a running count; for example, the
 * first two threads of "io" are "io-1" and "io-2".
 */
package app.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Gives the executor's threads the executor's name and a running number.
 */
public class NamedThreadFactory implements ThreadFactory {
    private final String name;
    private final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
        // These threads do not hold the process open on their own.
        thread.setDaemon(true);
        return thread;
    }
}
