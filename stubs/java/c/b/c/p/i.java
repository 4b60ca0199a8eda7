// Stand-in for Firebase Storage's download success handler: a download that ended without a
// result fails the source.
package c.b.c.p;

public class i implements c.b.b.a.j.f<Object> {
    private final c.b.b.a.j.i<byte[]> source;

    public i(k reference, c.b.b.a.j.i<byte[]> source) {
        this.source = source;
    }

    @Override
    public void a(Object task) {
        if (!source.a.isComplete()) {
            source.setException(new IllegalStateException("download succeeded without a result"));
        }
    }
}
