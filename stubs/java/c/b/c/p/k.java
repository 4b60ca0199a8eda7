// Stand-in for Firebase Storage's StorageReference, under the shrunk name the app calls.
package c.b.c.p;

import android.net.Uri;

public class k {
    public final Uri b_4;
    public final d c_4;

    public k(Uri uri, d storage) {
        b_4 = uri;
        c_4 = storage;
    }
}
