/*
 * Dialog click listener whose onClick does nothing, for any button.
 */
package app.call.handlers;

import android.content.DialogInterface;

public final class NoOpCancelListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
