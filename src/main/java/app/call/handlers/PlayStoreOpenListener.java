/*
 * Opens this app's store details page, built from the package name, with an ACTION_VIEW intent
 * when any dialog button is pressed. startActivity throws ActivityNotFoundException if no app can
 * handle the link.
 */
package app.call.handlers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class PlayStoreOpenListener implements DialogInterface.OnClickListener {

    public final Context context;
    public PlayStoreOpenListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String url = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
