// Stand-in for Play services Tasks' Task: each listener runs once, on its executor, when the task
// completes, or at once when it already has.
package c.b.b.a.j;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Keeps one outcome, set once through complete, which throws on a second call; success listeners
 * run only when no exception was set, and failure listeners only when one was.
 */
public class e0<T> {
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    public void a(Executor executor, f<T> listener) {
        whenComplete(executor, () -> {
            if (exception == null) {
                listener.a(result);
            }
        });
    }

    public void a(Executor executor, e listener) {
        whenComplete(executor, () -> {
            if (exception != null) {
                listener.a(exception);
            }
        });
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    synchronized void complete(T result, Exception exception) {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        complete = true;
        this.result = result;
        this.exception = exception;
        for (Runnable call : waiting) {
            call.run();
        }
        waiting.clear();
    }

    private synchronized void whenComplete(Executor executor, Runnable call) {
        if (complete) {
            executor.execute(call);
        } else {
            waiting.add(() -> executor.execute(call));
        }
    }
}
