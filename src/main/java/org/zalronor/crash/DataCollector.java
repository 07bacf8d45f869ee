package org.zalronor.crash;

/**
 * A part of the crash handling: asked first whether the crash is handled as usual, then adds its
 * data to the report, and is told when the report was handed off.
 */
public abstract class DataCollector {

  public enum Action {
    CONTINUE,
    SKIP,
    EXIT,
  }

  /**
   * By default the crash is handled as usual; override to change that.
   */
  public Action onCrash(Thread thread, Throwable throwable) {
    return Action.CONTINUE;
  }

  public void collect(CrashHost crashHost, Thread thread, Throwable throwable) {
  }

  public void afterCrash() {
  }
}
