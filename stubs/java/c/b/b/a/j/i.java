// Stand-in for Play services Tasks' TaskCompletionSource, under the shrunk name the app calls.
package c.b.b.a.j;

public class i<T> {
    public final e0<T> a = new e0<>();

    public void setResult(T result) {
        a.complete(result, null);
    }

    public void setException(Exception exception) {
        a.complete(null, exception);
    }
}
