/*
 * Handles the room-created event by branching on the global login counter. One branch asks the
 * activity to fetch another call user. The other marks this session as initiator and emits a
 * readiness message through the activity's signalling client.
 */
package app.signalling;

import io.socket.emitter.Emitter;
import android.util.Log;

import com.cynoro.voicecall.Constant;
import com.cynoro.voicecall.LiveVideoCallActivity;

import java.util.Arrays;

public final class CreatedCallHandler implements Emitter.Listener {


    public final SignalingSession client;

    @Override
    public final void call(Object... args) {
        Log.e("testing", "created call() called with: args = [" + Arrays.toString(args) + "]");

        // Even login counters ask the activity for another user; odd values mark the session
        // created and emit "got user media".
        if (Constant.loginCounter % 2 == 0) {
            LiveVideoCallActivity activity = (LiveVideoCallActivity) client.activity;
            Log.e("testing", "Room Removed or not presents");
            // Called directly on the listener's thread, with no runOnUiThread hop.
            activity.fetchCallUser();
        } else {
            // Set on the shared session before the emit, so anything reading isInitiator
            // afterwards sees true.
            client.isInitiator = true;
            ((LiveVideoCallActivity) client.activity).signallingClient.emitMessage("got user media");
        }


    }

    public CreatedCallHandler(SignalingSession session) {
        this.client = session;
    }
}
