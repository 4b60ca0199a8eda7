// Stand-in for Firebase Storage: the bucket root is the URL in the system property storage.url.
package c.b.c.p;

import android.net.Uri;

public class d {
    private static final d instance = new d();

    public static d a() {
        return instance;
    }

    /** The root reference of the bucket. */
    public k b() {
        return new k(Uri.parse(System.getProperty("storage.url", "http://localhost:9199/")), this);
    }
}
