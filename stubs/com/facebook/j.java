package com.facebook;

import android.app.Application;

/**
 * Stand-in for the Facebook SDK's initializer (not part of this program): records that the SDK
 * was started for the application.
 */
public final class j {
    public static volatile Application application;

    public static void a(Application app) {
        application = app;
    }
}
