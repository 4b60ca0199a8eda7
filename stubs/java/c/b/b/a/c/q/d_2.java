// Stand-in for Play services' internal error logger.
package c.b.b.a.c.q;

import android.util.Log;

public class d_2 {
    public static void e(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
