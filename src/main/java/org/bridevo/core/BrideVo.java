package org.bridevo.core;

import android.content.Context;

/** The bridevo core of this process; init keeps the application context. */
public final class BrideVo {
    private static volatile Context context;

    private BrideVo() {
    }

    public static void init(Context c) {
        // The application context lives as long as the process, so keeping it holds no Activity. c
        // must not be null.
        context = c.getApplicationContext();
    }
}
