// Stand-in for Material's MaterialAlertDialogBuilder, under the shrunk name the app calls.
package c.b.b.b.v;

import android.content.Context;

import b.b.k.g;

public class b_2 extends g.a {
    public b_2(Context context) {
        super(context);
    }
}
