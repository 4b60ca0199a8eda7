// Stand-in for AndroidX ViewModel, under the shrunk name the app calls.
package b.o;

public abstract class y {
    /** Called when the model is cleared. */
    public void b() {
    }
}
