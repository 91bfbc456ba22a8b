// Stand-in for AdMob's InterstitialAd (obfuscated name h.c.b.d.a.l_2): every load ends in "no fill" (code 3).
package h.c.b.d.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class l_2 {
    public static final int ERROR_CODE_NO_FILL = 3;
    private c listener;

    public l_2(Context context) {}

    public void d(String adUnitId) {} // setAdUnitId

    public void c(c listener) { this.listener = listener; } // setAdListener

    /** loadAd: reports failure on the main looper; the listener is read when the task runs. */
    public void b(e request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.s(ERROR_CODE_NO_FILL);
        });
    }

    public boolean a() { return false; } // isLoaded

    public void f() {} // show: nothing loaded, nothing shown
}
