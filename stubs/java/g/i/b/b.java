// Stand-in for an AndroidX core logging helper (obfuscated name g.i.b.b): verbose and warning logs.
package g.i.b;

import android.util.Log;

public class b {
    public static void X(String tag, String message) {
        Log.v(tag, message);
    }

    public static void Y(String tag, String message) {
        Log.w(tag, message);
    }
}
