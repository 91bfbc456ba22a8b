/*
 * Socket event listener that answers its event by posting a call cleanup task to the live call
 * activity's UI thread.
 */
package app.signalling;

import io.socket.emitter.Emitter;
import com.cynoro.voicecall.LiveVideoCallActivity;

import app.call.handlers.CallCleanupTask;

public final class ActivityUiHandler implements Emitter.Listener {

    public final SignalingSession client;

    @Override
    public final void call(Object... args) {

        // Assumes the session's callback is the live call activity; any other Callback
        // implementation throws ClassCastException at the cast below.
        SignalingSession.Callback callback = client.activity;
        String encoded = (String) args[0];
        final LiveVideoCallActivity activity = (LiveVideoCallActivity) callback;

        // The task is posted rather than run here, so its work happens on the activity's main
        // thread.
        activity.runOnUiThread(new CallCleanupTask(activity));


    }

    public ActivityUiHandler(SignalingSession session) {
        this.client = session;
    }
}
