// Stand-in for Audience Network's InterstitialAd (com.facebook.ads.InterstitialAd): every load ends in NO_FILL.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {}

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() { return new Config(); }

    /** Reports NO_FILL to the config's listener on the main looper, unless destroyed first. */
    public void loadAd(InterstitialLoadAdConfig config) {
        InterstitialAdListener listener = ((Config) config).listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null && !destroyed) listener.onError(this, AdError.NO_FILL);
        });
    }

    /**
     * isAdLoaded and show always return false here, because no load in this stub succeeds; the
     * real ad reports a loaded ad and displays it.
     */
    public boolean isAdLoaded() { return false; }
    public boolean isAdInvalidated() { return destroyed; }
    public boolean show() { return false; }

    @Override public void destroy() { destroyed = true; }

    public interface InterstitialLoadAdConfig {}

    public interface InterstitialAdLoadConfigBuilder {
        InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener);
        InterstitialLoadAdConfig build();
    }

    private static final class Config implements InterstitialLoadAdConfig, InterstitialAdLoadConfigBuilder {
        InterstitialAdListener listener;

        @Override public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener l) { listener = l; return this; }
        @Override public InterstitialLoadAdConfig build() { return this; }
    }
}
