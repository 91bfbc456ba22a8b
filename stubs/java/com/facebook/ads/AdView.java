// Stand-in for Audience Network's banner/rectangle AdView (com.facebook.ads.AdView): an empty view that serves no ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) { super(context); }

    public void loadAd() {}

    @Override public void destroy() {}
}
