// Stand-in for Play services' AdRequest and its builder; the ad service itself is not rebuilt.
package c.b.b.a.a;

public class d_2 {
    public static class a {
        public d_2 a() {
            return new d_2();
        }
    }
}
