// Stand-in for Play services' AdListener; a() is called when an interstitial closes.
package c.b.b.a.a;

public abstract class b_2 {
    public void a() {
    }
}
