// Stand-in for AdMob's internal interstitial implementation (obfuscated name h.c.b.d.f.a.a5): an InterstitialAd exposing its delegate.
package h.c.b.d.f.a;

import android.os.RemoteException;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public class a5 extends InterstitialAd {
    /** The delegate the app destroys on teardown. */
    public Delegate a;

    public interface Delegate {
        void destroy() throws RemoteException;
    }
}
