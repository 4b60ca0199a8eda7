// Stand-in for Play services' internal ad state; X() says whether an ad is ready to show.
package c.b.b.a.f.a;

import android.os.RemoteException;

public interface xe2 {
    boolean X() throws RemoteException;
}
