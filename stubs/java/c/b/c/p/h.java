// Stand-in for Firebase Storage's download failure handler: fails the source with the exception.
package c.b.c.p;

public class h implements c.b.b.a.j.e {
    private final c.b.b.a.j.i<byte[]> source;

    public h(k reference, c.b.b.a.j.i<byte[]> source) {
        this.source = source;
    }

    @Override
    public void a(Exception exception) {
        source.setException(exception);
    }
}
