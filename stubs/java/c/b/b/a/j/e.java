// Stand-in for Play services Tasks' OnFailureListener, under the shrunk name the app calls.
package c.b.b.a.j;

public interface e {
    void a(Exception exception);
}
