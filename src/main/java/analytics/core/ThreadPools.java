/*
 * Provides two shared executors: on an Android runtime each is a ThreadPoolExecutor sized from the
 * processor count, and elsewhere each is a cached thread pool.
 */
package analytics.core;

import android.annotation.SuppressLint;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Example: 4 processors give 5 core threads and a maximum of 9.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    public static final ExecutorService executor = isAndroid() ? createPool() : Executors.newCachedThreadPool();
    public static final ExecutorService backgroundExecutor = isAndroid() ? createPool() : Executors.newCachedThreadPool();

    @SuppressLint("NewApi")
    private static void setCoreThreadTimeOut(ThreadPoolExecutor executor, boolean value) {
        executor.allowCoreThreadTimeOut(value);
    }

    /**
     * Lower-cases with Locale.US so the check does not depend on the default locale.
     */
    private static boolean isAndroid() {
        String runtime = System.getProperty("java.runtime.name");
        return runtime != null && runtime.toLowerCase(Locale.US).contains("android");
    }

    private static ExecutorService createPool() {
        // Because the queue is unbounded, tasks wait in it once all core threads are busy instead
        // of adding threads up to the maximum; idle threads, core ones included, end after 10
        // seconds.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
                10, TimeUnit.SECONDS,
                new LinkedBlockingQueue());
        setCoreThreadTimeOut(executor, true);
        return executor;
    }

}
