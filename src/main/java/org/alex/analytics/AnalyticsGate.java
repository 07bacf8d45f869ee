package org.alex.analytics;

import java.util.concurrent.atomic.AtomicIntegerArray;

/**
 * Counts the reads of each setting, by the ordinal of its {@link AnalyticsConstants}: durations
 * are read through {@link #enter(int)}, switches through {@link #exit(int)}.
 */
public final class AnalyticsGate {

    /**
     * Sized once at class load from the constant count. An ordinal outside 0 to count-1 throws
     * IndexOutOfBoundsException.
     */
    private static final AtomicIntegerArray durationReads = new AtomicIntegerArray(AnalyticsConstants.values().length);
    private static final AtomicIntegerArray switchReads = new AtomicIntegerArray(AnalyticsConstants.values().length);

    private AnalyticsGate() {
    }

    public static void enter(int ordinal) {
        // Atomic so counts from several threads are not lost.
        durationReads.incrementAndGet(ordinal);
    }

    public static void exit(int ordinal) {
        switchReads.incrementAndGet(ordinal);
    }
}
