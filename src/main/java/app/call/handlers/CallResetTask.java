/*
 * Runnable that calls endCall on its activity. PeerEventObserver runs it on the UI thread when the
 * ICE connection reports DISCONNECTED.
 */
package app.call.handlers;

import com.cynoro.voicecall.LiveVideoCallActivity;

public final class CallResetTask implements Runnable {

    public final LiveVideoCallActivity activity;

    public CallResetTask(LiveVideoCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        LiveVideoCallActivity activity = this.activity;
        activity.endCall();
    }
}
