// Stand-in for AndroidX's view-model factory hook on a reused model, under the shrunk name the app calls.
package b.o;

public abstract class d0 {
    public abstract void a(y viewModel);
}
