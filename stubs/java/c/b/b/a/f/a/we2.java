// Stand-in for Play services' internal interstitial manager: e holds the ad's state once requested.
package c.b.b.a.f.a;

public class we2 {
    public xe2 e;
}
