package com.adjust.sdk;

import android.util.Log;

/**
 * Stand-in for the Adjust SDK's logger (not part of this program): a() gives the one logger; d
 * logs at debug and f at error level, with String.format arguments.
 */
public class ag {
    private static final ag LOGGER = new ag();

    public static ag a() {
        return LOGGER;
    }

    public void d(String format, Object... args) {
        Log.d("Adjust", String.format(format, args));
    }

    public void f(String format, Object... args) {
        Log.e("Adjust", String.format(format, args));
    }
}
