// Stand-in for Audience Network's NativeAdView (com.facebook.ads.NativeAdView): render gives an empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public final class NativeAdView {
    private NativeAdView() {}

    public static View render(Context context, NativeAd nativeAd) { return new View(context); }
}
