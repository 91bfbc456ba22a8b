/*
 * Timer task that counts down Constant.retryDelay on the activity's uiHandler. Each run lowers the
 * value by one, and a run that finds it at zero ends the call and starts LiveVideoCallActivity
 * again.
 */
package app.call.handlers;

import android.content.Intent;

import com.cynoro.voicecall.Constant;
import com.cynoro.voicecall.LiveVideoCallActivity;

import java.util.TimerTask;

public class CallTimeoutTask extends TimerTask {

    public final LiveVideoCallActivity activity;

    public CallTimeoutTask(LiveVideoCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Example: starting at 2, the first run leaves 1, the second leaves 0, and the
                // third ends the call and opens the new screen.
                if (Constant.retryDelay != 0) {
                    Constant.retryDelay = Constant.retryDelay - 1;
                } else {
                    activity.callEndedByCaller = true;
                    activity.endCall();
                    Intent intent = new Intent(activity, LiveVideoCallActivity.class);
                    activity.startActivity(intent);
                }
            }
        });
    }
}
