// Stand-in for AdMob's banner AdView: an empty view that serves no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) { super(context); }

    public void setAdSize(AdSize size) {}
    public void setAdUnitId(String adUnitId) {}
    public void loadAd(AdRequest request) {}
    public void destroy() {}
    public void pause() {}
    public void resume() {}
}
