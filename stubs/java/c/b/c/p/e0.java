// Stand-in for Firebase Storage's task scheduler: g runs each download on a background thread.
package c.b.c.p;

import java.util.concurrent.Executor;

public class e0 {
    public static Executor g = command -> new Thread(command).start();
}
