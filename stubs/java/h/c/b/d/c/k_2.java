// Stand-in for AdMob's internal logging helper (obfuscated name h.c.b.d.c.k_2): R1 logs an error.
package h.c.b.d.c;

import android.util.Log;

public final class k_2 {
    private k_2() {}

    public static void R1(String message, Throwable t) {
        Log.e("Ads", message, t);
    }
}
