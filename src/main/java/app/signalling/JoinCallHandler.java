/*
 * On the join event, marks the shared session's channel as ready and posts a ready-status task to
 * the activity's UI thread; the remaining lines only log.
 */
package app.signalling;

import io.socket.emitter.Emitter;
import android.util.Log;

import com.cynoro.voicecall.LiveVideoCallActivity;

import app.call.handlers.ReadyStatusTask;

import java.util.Arrays;

public final class JoinCallHandler implements Emitter.Listener {


    public final SignalingSession client;

    @Override
    public final void call(Object... args) {
        Log.e("testing", "join call() called with: args = [" + Arrays.toString(args) + "]");

        // Set before the task is posted, so the flag is already true when that task runs on the UI
        // thread.
        client.isChannelReady = true;
        final LiveVideoCallActivity activity = (LiveVideoCallActivity) client.activity;

        activity.runOnUiThread(new ReadyStatusTask(activity));

        Log.e("testing", "onRoomReadyForConnect");


        Log.d("S_data", "onNewPeerJoined");

    }


    public JoinCallHandler(SignalingSession session) {
        this.client = session;
    }
}
