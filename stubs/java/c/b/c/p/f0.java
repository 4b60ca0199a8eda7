// Stand-in for Firebase Storage's StreamDownloadTask: opens the reference's URL (http: or file:)
// and hands the stream to its processor.
package c.b.c.p;

import java.io.InputStream;
import java.net.URL;

public class f0 extends c0 {
    public j p;
    public final g0<c.b.b.a.j.f<Object>> b_4 = new g0<>();
    public final g0<c.b.b.a.j.e> c_4 = new g0<>();
    private final k reference;

    public f0(k reference) {
        this.reference = reference;
    }

    @Override
    void run() {
        try (InputStream stream = new URL(reference.b_4.toString()).openStream()) {
            p.a(stream);
        } catch (Exception e) {
            c_4.tell(listener -> listener.a(e));
            return;
        }
        b_4.tell(listener -> listener.a(this));
    }
}
