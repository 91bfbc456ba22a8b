package com.cynoro.voicecall;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

import g.r.e;
import g.r.f_2;

import h.c.b.d.a.o_2;
import h.c.b.d.a.y.b;
import h.c.b.d.a.y.c;
import h.e.p2;

public class MyApplication extends f_2 {

    /**
     * Set in onCreate. Constant relies on it for null contexts and for getAndroidId.
     */
    public static MyApplication instance;


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        e.e(this);
    }


    @Override public void onCreate() {
        super.onCreate();

        // Assigned before the ad and other SDKs are initialized.
        instance = this;

        AudienceNetworkAds.initialize(this);

        o_2.p(this, new c() {
            @Override
            public void a(b status) {
            }
        });

        p2.x(this);
        p2.K("YOUR_APP_ID");

    }
}
