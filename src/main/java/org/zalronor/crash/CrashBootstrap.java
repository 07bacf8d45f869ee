/*
 * Hands the application, the config and the config's current collector list to
 * CrashHandler.install, and passes any throwable on to CrashHandler.reportException.
 */
package org.zalronor.crash;

import android.app.Application;

import crash.report.CrashHandler;

public final class CrashBootstrap {

  public static void start(Application app, CrashConfig config) {
    CrashHandler.install(app, config, config.getCollectors());
  }

  public static void reportThrowable(Throwable t) {
    CrashHandler.reportException(t);
  }

}
