// Stand-in for AdMob's MobileAds: initialize starts nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private MobileAds() {}

    /** Reports an (empty) status to the listener on the main looper. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Starts no SDK initialization, unlike AdMob's; it only calls the listener later on the
        // main looper.
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() {}));
    }
}
