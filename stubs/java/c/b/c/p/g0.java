// Stand-in for Firebase Storage's listener list: each listener runs on its executor, or at once
// without one.
package c.b.c.p;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class g0<L> {
    interface Call<L> {
        void on(L listener);
    }

    private final Map<L, Executor> listeners = new LinkedHashMap<>();

    public synchronized void a(Activity activity, Executor executor, L listener) {
        listeners.put(listener, executor);
    }

    synchronized void tell(Call<L> call) {
        for (Map.Entry<L, Executor> entry : listeners.entrySet()) {
            L listener = entry.getKey();
            if (entry.getValue() == null) {
                call.on(listener);
            } else {
                entry.getValue().execute(() -> call.on(listener));
            }
        }
    }
}
