// Stand-in for EasyPermissions: hasPermissions and onRequestPermissionsResult.
package pub.devrel.easypermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import java.lang.reflect.Method;

import androidx.core.content.ContextCompat;

public class EasyPermissions {
    // true when every permission is granted
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    // when all are granted, runs each receiver's methods annotated @AfterPermissionGranted(code)
    public static void onRequestPermissionsResult(int code, String[] perms, int[] results, Object... receivers) {
        // Calls no onPermissionsGranted or onPermissionsDenied, while EasyPermissions calls them
        // on receivers that implement its PermissionCallbacks before it runs annotated methods.
        if (results.length == 0) return;
        for (int r : results) {
            if (r != PackageManager.PERMISSION_GRANTED) return;
        }
        for (Object receiver : receivers) {
            for (Class<?> cls = receiver.getClass(); cls != null; cls = cls.getSuperclass()) {
                for (Method m : cls.getDeclaredMethods()) {
                    AfterPermissionGranted ann = m.getAnnotation(AfterPermissionGranted.class);
                    if (ann == null || ann.value() != code) continue;
                    if (m.getParameterTypes().length > 0) {
                        throw new RuntimeException("Cannot execute method " + m.getName() + " because it has input parameters.");
                    }
                    try {
                        m.setAccessible(true);
                        m.invoke(receiver);
                    } catch (ReflectiveOperationException ex) {
                        Log.e("EasyPermissions", "runAnnotatedMethods: " + m.getName(), ex);
                    }
                }
            }
        }
    }
}
