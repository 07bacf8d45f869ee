package app.util2;

import tasks.TaskCallback;
import tasks.TaskRunner;

public class RunnableContinuation implements TaskCallback<Void, Object>, Runnable {
    private final Runnable runnable;

    public RunnableContinuation(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public Object then(TaskRunner<Void> task) {
        runnable.run();
        return null;
    }

    @Override
    public void run() {
        runnable.run();
    }
}
