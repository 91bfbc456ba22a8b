/*
 * Publishes itself through the static instance field, which Constant's helpers use when no context
 * is passed, and starts the Facebook Audience Network, Google Mobile Ads and OneSignal SDKs when
 * the process starts.
 */
package com.cynoro.voicecall;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.onesignal.OneSignal;

public class MyApplication extends MultiDexApplication {

    public static MyApplication instance;


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before any other app class is loaded.
        MultiDex.install(this);
    }


    @Override public void onCreate() {
        super.onCreate();

        // Assigned before any SDK starts, so code that runs during their setup can already reach
        // instance.
        instance = this;

        AudienceNetworkAds.initialize(this);

        // The empty listener means nothing waits for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });

        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_APP_ID");

    }
}
