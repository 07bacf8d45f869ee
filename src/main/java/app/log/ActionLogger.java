package app.log;

import android.content.Context;
import android.util.Log;

/** Logs the attribution actions the SDK sends. */
public final class ActionLogger {

    private ActionLogger() {
    }

    public static void log(Context context, String action) {
        // Logged at info level under the fixed tag "XrgAction", with the package name first.
        Log.i("XrgAction", context.getPackageName() + ": " + action);
    }
}
