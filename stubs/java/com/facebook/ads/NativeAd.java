// Stand-in for Audience Network's NativeAd (com.facebook.ads.NativeAd): loads end in NO_FILL (see NativeAdBase).
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) { super(context, placementId); }
}
