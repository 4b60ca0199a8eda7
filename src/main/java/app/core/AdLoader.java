package app.core;

import android.app.Activity;

import c.b.b.a.a.d_2;
import c.b.b.a.a.i;

import com.google.android.gms.ads.AdView;

/** Loads the banner into a screen's ad view and requests the first interstitial. */
public class AdLoader {
    public i interstitialAd;

    public void loadAds(Activity activity, AdView adView, String unitId) {
        adView.a(new d_2.a().a());
        interstitialAd = new i(activity);
        interstitialAd.a(unitId);
        interstitialAd.a(new d_2.a().a());
    }
}
