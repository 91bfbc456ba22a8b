// Stand-in for MultiDex: install has nothing to do on a single-dex JVM.
package androidx.multidex;

import android.content.Context;

public class MultiDex {
    public static void install(Context context) {
    }
}
