// Stand-in for AdMob's internal interstitial implementation (obfuscated name h.c.b.d.f.a.a5): a k_2 exposing its delegate.
package h.c.b.d.f.a;

import android.os.RemoteException;

import h.c.b.d.a.v.k_2;

public class a5 extends k_2 {
    /** The delegate the app destroys on teardown. */
    public Delegate a;

    public interface Delegate {
        void destroy() throws RemoteException;
    }
}
