/*
 * Reacts to the end of the install-referrer client setup by logging the outcome. On codes 0 and 2
 * it also marks the referrer step done through Constant.setLoaded.
 */
package app.call.handlers;

import android.util.Log;

import com.android.installreferrer.api.InstallReferrerStateListener;

import com.cynoro.voicecall.Constant;
import com.cynoro.voicecall.VoiceCallMainActivity;

public class InstallReferrerCallback implements InstallReferrerStateListener {

    public final VoiceCallMainActivity activity;

    public InstallReferrerCallback(VoiceCallMainActivity activity) {
        this.activity = activity;
    }



    // Setup result codes: 0 connected, 1 connection failed, 2 API not available
    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        String msg;
        // Code 1 only logs, so the step stays unmarked. Codes other than 0, 1 and 2 match no case
        // and do nothing, and msg serves only the log line.
        switch (responseCode) {
            case 0:
                msg = " Connection established";
                Log.d("Install_Reffer", msg);
                Constant.setLoaded(activity, true);
                break;

            case 2:
                msg = " API not available on the current Play Store app.";
                Log.d("Install_Reffer", msg);
                Constant.setLoaded(activity, true);
                break;

            case 1:
                msg = " Connection couldn't be established.";
                Log.d("Install_Reffer", msg);
                break;
        }
    }
}
