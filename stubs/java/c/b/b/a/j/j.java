// Stand-in for Play services Tasks' executors: a runs on the main thread.
package c.b.b.a.j;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class j {
    public static final Executor a = new Handler(Looper.getMainLooper())::post;
}
