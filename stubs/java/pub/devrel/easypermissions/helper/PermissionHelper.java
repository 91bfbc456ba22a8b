// Stand-in for EasyPermissions' PermissionHelper, for an Activity host.
package pub.devrel.easypermissions.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class PermissionHelper {
    private final Activity activity;

    private PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static PermissionHelper newInstance(Activity activity) {
        return new PermissionHelper(activity);
    }

    public Object getHost() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public boolean shouldShowRequestPermissionRationale(String perm) {
        return activity.shouldShowRequestPermissionRationale(perm);
    }

    public void directRequestPermissions(int code, String... perms) {
        activity.requestPermissions(perms, code);
    }

    // positive requests the permissions, negative only closes
    public void showRequestPermissionRationale(String rationale, String positive, String negative, int theme, int code, String... perms) {
        // Shows a plain AlertDialog whose negative button only closes it, while EasyPermissions
        // uses a rationale dialog fragment whose negative button reports the denial to the host's
        // callbacks.
        AlertDialog.Builder builder = theme > 0 ? new AlertDialog.Builder(activity, theme) : new AlertDialog.Builder(activity);
        builder.setCancelable(false)
                .setMessage(rationale)
                .setPositiveButton(positive, (dialog, which) -> directRequestPermissions(code, perms))
                .setNegativeButton(negative, null)
                .show();
    }
}
