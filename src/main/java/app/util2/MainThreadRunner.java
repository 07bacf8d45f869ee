package app.util2;

import bolts.Task;

import android.os.Looper;

import java.util.concurrent.Callable;

public class MainThreadRunner {

    @SuppressWarnings("unchecked")
    public static void runSafely(Callable callable) {
        if (isOnMainThread()) {
            try {
                callable.call();
            } catch (Exception ignore) {
            }
        } else {
            Task.call(callable, Task.UI_THREAD_EXECUTOR);
        }
    }

    private static boolean isOnMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
