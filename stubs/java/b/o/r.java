// Stand-in for AndroidX Observer, under the shrunk name the app calls.
package b.o;

public interface r<T> {
    void a(T value);
}
