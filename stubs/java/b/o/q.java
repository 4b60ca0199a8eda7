// Stand-in for AndroidX MutableLiveData, under the shrunk name the app calls.
package b.o;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public class q<T> {
    private final Map<r<? super T>, Activity> observers = new LinkedHashMap<>();
    private T value;

    public T a() {
        return value;
    }

    /** Sets the value and tells each observer whose activity is not destroyed. */
    public void b(T newValue) {
        value = newValue;
        for (Map.Entry<r<? super T>, Activity> observer : new LinkedHashMap<>(observers).entrySet()) {
            if (!observer.getValue().isDestroyed()) {
                observer.getKey().a(newValue);
            }
        }
    }

    /** Sets the value later, on the main thread. */
    public void a(T newValue) {
        new Handler(Looper.getMainLooper()).post(() -> b(newValue));
    }

    public void a(Activity owner, r<? super T> observer) {
        observers.put(observer, owner);
        if (value != null) {
            observer.a(value);
        }
    }
}
