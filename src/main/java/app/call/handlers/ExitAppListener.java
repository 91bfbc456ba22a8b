/*
 * Click listener for a Yes button: it dismisses the given dialog, then calls finishAffinity so
 * this activity and those below it in the task with the same affinity finish.
 */
package app.call.handlers;

import android.app.Dialog;
import android.view.View;

import com.cynoro.voicecall.VoiceCallMainActivity;

/**
 * The exit dialog's Yes: closes the dialog and the app.
 */
public class ExitAppListener implements View.OnClickListener {

    public final VoiceCallMainActivity activity;
    public final Dialog dialog;

    public ExitAppListener(VoiceCallMainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finishAffinity();
    }
}
