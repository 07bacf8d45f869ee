package org.zalronor.crash;

/**
 * Told of each uncaught exception before the report is built; its answer decides, as a
 * collector's does, whether the crash is handled as usual.
 */
public interface CrashListener {
  /**
   * Same contract as DataCollector.onCrash, whose default is CONTINUE.
   */
  DataCollector.Action onCrash(Thread thread, Throwable throwable);
}
