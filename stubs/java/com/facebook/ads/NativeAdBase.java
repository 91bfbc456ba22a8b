// Stand-in for Audience Network's NativeAdBase (com.facebook.ads.NativeAdBase): every load ends in NO_FILL.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class NativeAdBase implements Ad {
    private boolean destroyed;

    /**
     * Context and placement id are ignored here; the real class uses the placement id to request
     * ads.
     */
    protected NativeAdBase(Context context, String placementId) {}

    public NativeAdLoadConfigBuilder buildLoadAdConfig() { return new Config(); }

    /** Reports NO_FILL to the config's listener on the main looper, unless destroyed first. */
    public void loadAd(NativeLoadAdConfig config) {
        NativeAdListener listener = ((Config) config).listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null && !destroyed) listener.onError(this, AdError.NO_FILL);
        });
    }

    @Override public void destroy() { destroyed = true; }

    public interface NativeLoadAdConfig {}

    public interface NativeAdLoadConfigBuilder {
        NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener);
        NativeLoadAdConfig build();
    }

    private static final class Config implements NativeLoadAdConfig, NativeAdLoadConfigBuilder {
        NativeAdListener listener;

        @Override public NativeAdLoadConfigBuilder withAdListener(NativeAdListener l) { listener = l; return this; }
        @Override public NativeLoadAdConfig build() { return this; }
    }
}
