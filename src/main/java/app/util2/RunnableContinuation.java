package app.util2;

import bolts.Continuation;
import bolts.Task;

public class RunnableContinuation implements Continuation<Void, Object>, Runnable {
    private final Runnable runnable;

    public RunnableContinuation(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public Object then(Task<Void> task) {
        runnable.run();
        return null;
    }

    @Override
    public void run() {
        runnable.run();
    }
}
