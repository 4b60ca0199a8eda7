// Stand-in for AndroidX's keyed view-model factory, under the shrunk name the app calls.
package b.o;

public abstract class b0 implements a0 {
    public abstract <T extends y> T a(String key, Class<T> modelClass);
}
