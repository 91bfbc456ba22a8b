/*
 * Dialog button listener that starts the system app-details settings screen for this app's
 * package, whichever button was pressed.
 */
package app.call.handlers;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.cynoro.voicecall.SplashActivity;

/**
 * Opens this app's page in the system settings, where a permission denied for good can be given.
 */
public class OpenSettingsListener implements DialogInterface.OnClickListener {

    public final SplashActivity activity;

    public OpenSettingsListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The details screen finds the app through a URI of scheme package whose part is this
        // app's package name.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
