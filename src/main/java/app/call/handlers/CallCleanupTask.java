/*
 * Runnable that ends the current call by calling endCall on the activity it was built with, each
 * time it is run.
 */
package app.call.handlers;

import com.cynoro.voicecall.LiveVideoCallActivity;

public final class CallCleanupTask implements Runnable {

    public final LiveVideoCallActivity activity;

    public CallCleanupTask(LiveVideoCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        LiveVideoCallActivity activity = this.activity;
        activity.endCall();
    }
}
