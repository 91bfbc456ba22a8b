// Stand-in for MultiDex (obfuscated name g.r.e): install has nothing to do on a single-dex JVM.
package g.r;

import android.content.Context;

public class e {
    public static void e(Context context) {
    }
}
