// Stand-in for OneSignal: keeps the context and app id it is given.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public static Context context;
    public static String appId;

    /**
     * Only stores the context and starts no SDK, unlike OneSignal.
     */
    public static void initWithContext(Context c) {
        context = c;
    }

    public static void setAppId(String id) {
        appId = id;
    }
}
