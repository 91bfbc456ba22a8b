/*
 * Peer-connection observer for a call. It sends each local ICE candidate to the other side over
 * the signalling socket, and calls onCallEnd on the activity when a remote stream arrives. When
 * ICE reports DISCONNECTED, it ends the call through CallResetTask.
 */
package app.call.handlers;

import android.util.Log;

import com.cynoro.voicecall.Constant;
import com.cynoro.voicecall.LiveVideoCallActivity;

import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;

import app.signalling.PeerObserver;
import app.signalling.SignalingSession;

public class PeerEventObserver extends PeerObserver {

    public final LiveVideoCallActivity activity;

    public PeerEventObserver(LiveVideoCallActivity activity, String indentifier) {
        super(indentifier);
        this.activity = activity;
    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
        Log.d(tag, "onIceCandidate() called with: iceCandidate = [" + iceCandidate + "]");
        SignalingSession client = activity.signallingClient;
        try {
            JSONObject message = new JSONObject();
            message.put("type", "candidate");
            // JSONObject.put returns the same object, so the chain fills one message. It holds the
            // candidate's m-line index, mid and SDP, the saved name, and the Android ID sent as
            // both device_id and user_id.
            client.socket.emit("message", message.put("label", iceCandidate.sdpMLineIndex)
                    .put("id", iceCandidate.sdpMid)
                    .put("candidate", iceCandidate.sdp)
                    .put("nikename", Constant.getSavedName(null))
                    .put("device_id", Constant.getAndroidId())
                    .put("user_id", Constant.getAndroidId()));
        } catch (Exception e) {
            // If building or emitting the message throws, the stack trace is printed and the
            // candidate is never sent.
            e.printStackTrace();
        }
    }

    @Override
    public void onAddStream(MediaStream mediaStream) {
        Log.d(tag, "onAddStream() called with: mediaStream = [" + mediaStream + "]");
        activity.onCallEnd();
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
        Log.d(tag, "onIceConnectionChange() called with: iceConnectionState = [" + iceConnectionState + "]");
        // The state's name is compared as text, so every other state, FAILED and CLOSED included,
        // is only logged.
        if (iceConnectionState != null && iceConnectionState.toString().equals("DISCONNECTED")) {
            activity.runOnUiThread(new CallResetTask(activity));
        }
    }
}
