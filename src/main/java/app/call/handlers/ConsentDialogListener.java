/*
 * On a consent-dialog click, records in shared preferences that the first launch is over, then
 * starts connecting. The first click, while clickCount is zero, goes through
 * showInterstitialThenConnect; later clicks go straight to connectAfterAd.
 */
package app.call.handlers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.cynoro.voicecall.Constant;
import com.cynoro.voicecall.MyApplication;
import com.cynoro.voicecall.VoiceCallMainActivity;

public class ConsentDialogListener implements DialogInterface.OnClickListener {

    public final VoiceCallMainActivity activity;

    public ConsentDialogListener(VoiceCallMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Falls back to the application instance for the preferences when no activity was given.
        Context context = activity != null ? activity : MyApplication.instance;
        SharedPreferences prefs = context.getSharedPreferences(
                Constant.prefsName,
                Context.MODE_PRIVATE);
        // apply() writes the flag in the background and does not report failure.
        prefs.edit().putBoolean(Constant.keyIsFirst, false).apply();

        if (VoiceCallMainActivity.clickCount == 0) {
            activity.showInterstitialThenConnect();
        } else {
            VoiceCallMainActivity.connectAfterAd(activity);
        }

        // Counted after the branch, so the first click still sees zero. clickCount is static and
        // shared by all instances.
        VoiceCallMainActivity.clickCount++;
    }
}
