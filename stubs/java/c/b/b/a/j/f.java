// Stand-in for Play services Tasks' OnSuccessListener, under the shrunk name the app calls.
package c.b.b.a.j;

public interface f<T> {
    void a(T result);
}
