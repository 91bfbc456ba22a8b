/*
 * Dialog button listener that dismisses the dialog whichever button was pressed. The activity
 * passed to its constructor is ignored.
 */
package app.call.handlers;

import android.content.DialogInterface;

import com.cynoro.voicecall.LiveVideoCallActivity;

public class CancelDialogListener implements DialogInterface.OnClickListener {

    public CancelDialogListener(LiveVideoCallActivity activity) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
