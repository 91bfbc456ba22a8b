// Stand-in for EasyPermissions' PermissionHelper (obfuscated name p.a.a.i.e), for an Activity host.
package p.a.a.i;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class e {
    public final Object a_4; // the host
    private final Activity activity;

    private e(Activity activity) {
        this.activity = activity;
        this.a_4 = activity;
    }

    public static e c(Activity activity) {
        return new e(activity);
    }

    // getContext
    public Context b() {
        return activity;
    }

    // shouldShowRequestPermissionRationale
    public boolean d(String perm) {
        return activity.shouldShowRequestPermissionRationale(perm);
    }

    // directRequestPermissions
    public void a(int code, String... perms) {
        activity.requestPermissions(perms, code);
    }

    // showRequestPermissionRationale: positive requests the permissions, negative only closes
    public void e(String rationale, String positive, String negative, int theme, int code, String... perms) {
        AlertDialog.Builder builder = theme > 0 ? new AlertDialog.Builder(activity, theme) : new AlertDialog.Builder(activity);
        builder.setCancelable(false)
                .setMessage(rationale)
                .setPositiveButton(positive, (dialog, which) -> a(code, perms))
                .setNegativeButton(negative, null)
                .show();
    }
}
