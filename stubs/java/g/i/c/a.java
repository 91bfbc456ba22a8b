// Stand-in for AndroidX ContextCompat (obfuscated name g.i.c.a): checkSelfPermission only.
package g.i.c;

import android.content.Context;
import android.os.Process;

public class a {
    public static int a(Context context, String permission) {
        if (permission == null) throw new IllegalArgumentException("permission must be non-null");
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
