// Stand-in for AndroidX ActivityCompat, under the shrunk name the app calls.
package b.i.d;

import android.app.Activity;

public class a {
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
