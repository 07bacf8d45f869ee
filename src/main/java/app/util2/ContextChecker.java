package app.util2;

import android.app.Activity;
import android.content.Context;

public final class ContextChecker {
    private ContextChecker() {
    }

    /** A context is usable unless it is gone or an activity that is finishing or destroyed. */
    public static boolean isValid(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Activity.isDestroyed exists only from API 17.
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // A context that is not an activity is checked only for null.
        return context != null;
    }
}
