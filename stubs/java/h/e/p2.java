// Stand-in for OneSignal (obfuscated name h.e.p2): keeps the context and app id it is given.
package h.e;

import android.content.Context;

public class p2 {
    public static Context context;
    public static String appId;

    // initWithContext
    public static void x(Context c) {
        context = c;
    }

    // setAppId
    public static void K(String id) {
        appId = id;
    }
}
