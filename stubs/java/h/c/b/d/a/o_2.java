// Stand-in for AdMob's MobileAds (obfuscated name h.c.b.d.a.o_2): initialize starts nothing.
package h.c.b.d.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class o_2 {
    private o_2() {}

    /** initialize: reports an (empty) status to the listener on the main looper. */
    public static void p(Context context, h.c.b.d.a.y.c listener) {
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.a(new h.c.b.d.a.y.b() {}));
    }
}
