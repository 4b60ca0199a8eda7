// Stand-in for AndroidX AlertController; only the builder's parameters (b_2) are used.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertController {
    public static class b_2 {
        public final Context a;
        public CharSequence f, h, i, k;
        public DialogInterface.OnClickListener j, l;

        public b_2(Context context) {
            a = context;
        }
    }
}
