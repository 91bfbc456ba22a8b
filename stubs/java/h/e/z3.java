// Stand-in for EasyPermissions (obfuscated name h.e.z3): hasPermissions and onRequestPermissionsResult.
package h.e;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.util.Log;
import java.lang.reflect.Method;

public class z3 {
    // hasPermissions: true when every permission is granted
    public static boolean n(Context context, String... perms) {
        for (String perm : perms) {
            if (context.checkPermission(perm, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    // onRequestPermissionsResult: when all are granted, runs each receiver's methods annotated @p.a.a.a(code)
    public static void q(int code, String[] perms, int[] results, Object... receivers) {
        if (results.length == 0) return;
        for (int r : results) {
            if (r != PackageManager.PERMISSION_GRANTED) return;
        }
        for (Object receiver : receivers) {
            for (Class<?> cls = receiver.getClass(); cls != null; cls = cls.getSuperclass()) {
                for (Method m : cls.getDeclaredMethods()) {
                    p.a.a.a ann = m.getAnnotation(p.a.a.a.class);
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
