// Stand-in for AndroidX ActivityCompat (obfuscated name g.i.b.a): permission request and rationale check.
package g.i.b;

import android.app.Activity;

public class a {
    public static void d(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean e(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
