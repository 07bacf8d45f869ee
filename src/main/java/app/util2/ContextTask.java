package app.util2;

import android.content.Context;

import java.lang.ref.WeakReference;

public abstract class ContextTask implements Runnable {
    private final WeakReference<Context> contextRef;

    public ContextTask(Context context) {
        contextRef = new WeakReference<>(context);
    }

    protected abstract void runWithContext(Context context);

    public final void run() {
        Context context = contextRef.get();
        if (!ContextChecker.isValid(context)) {
            return;
        }

        runWithContext(context);
    }
}
