// Stand-in for AdMob's banner AdView (obfuscated name h.c.b.d.a.h_2): an empty view that serves no ad.
package h.c.b.d.a;

import android.content.Context;
import android.widget.FrameLayout;

public class h_2 extends FrameLayout {
    public h_2(Context context) { super(context); }

    public void setAdSize(f_2 size) {}
    public void setAdUnitId(String adUnitId) {}
    public void b(e request) {} // loadAd
    public void a() {}          // destroy
    public void c() {}          // pause
    public void d() {}          // resume
}
