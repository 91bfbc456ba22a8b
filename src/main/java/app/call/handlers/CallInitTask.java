/*
 * Runnable that calls loadAds on the activity only while a network is available. Any Exception
 * thrown by loadAds is printed and swallowed, so it never reaches the thread running the task.
 */
package app.call.handlers;

import com.cynoro.voicecall.Constant;
import com.cynoro.voicecall.LiveVideoCallActivity;

public final class CallInitTask implements Runnable {

    public final LiveVideoCallActivity activity;

    public CallInitTask(LiveVideoCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        LiveVideoCallActivity activity = this.activity;
        if (Constant.isNetworkAvailable(activity)) {
            try {
                activity.loadAds();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
