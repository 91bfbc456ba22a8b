// Stand-in for Audience Network's AdSize (com.facebook.ads.AdSize): only RECTANGLE_HEIGHT_250.
package com.facebook.ads;

public final class AdSize {
    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize();

    private AdSize() {}
}
