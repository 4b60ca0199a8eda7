// Stand-in for Play services' InterstitialAd: the ad service is not rebuilt. A requested ad is ready
// at once; showing it has nothing to show, so it is used up and closes at once.
package c.b.b.a.a;

import android.content.Context;

import c.b.b.a.f.a.we2;

public class i {
    public final we2 a = new we2();
    private String adUnitId;
    private b_2 listener;
    private boolean ready;

    public i(Context context) {
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(d_2 request) {
        ready = true;
        a.e = () -> ready;
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    public void a() {
        ready = false;
        if (listener != null) {
            listener.a();
        }
    }
}
