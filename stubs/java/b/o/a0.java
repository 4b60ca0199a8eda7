// Stand-in for AndroidX ViewModelProvider.Factory, under the shrunk name the app calls.
package b.o;

public interface a0 {
    <T extends y> T a(Class<T> modelClass);
}
