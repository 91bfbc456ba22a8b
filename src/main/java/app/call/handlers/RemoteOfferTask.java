/*
 * Handles an SDP offer received from the other side. It may switch to the connected view, then
 * applies the offer as the remote description and asks for an answer. LocalAnswerSdpObserver
 * applies that answer and sends it.
 */
package app.call.handlers;

import com.cynoro.voicecall.LiveVideoCallActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

import app.signalling.SdpObserverBase;
import app.signalling.SignalingSession;

public final class RemoteOfferTask implements Runnable {

    public final LiveVideoCallActivity activity;
    public final JSONObject sdpJson;

    public RemoteOfferTask(LiveVideoCallActivity activity, JSONObject sdpJson) {
        this.activity = activity;
        this.sdpJson = sdpJson;
    }

    @Override
    public final void run() {
        LiveVideoCallActivity activity = this.activity;
        JSONObject sdpJson = this.sdpJson;
        SignalingSession client = activity.signallingClient;
        // Only a non-initiator whose session has not started shows the connected view. This step
        // runs even when peerConnection is null.
        if (!client.isInitiator && !client.isStarted) {
            activity.showConnectedView();
        }

        PeerConnection peerConnection = activity.peerConnection;
        // With no peer connection, the offer is dropped without an answer.
        if (peerConnection != null) {
            try {
                // When "sdp" is missing, getString throws before setRemoteDescription is reached,
                // so neither description is set and no answer is made.
                peerConnection.setRemoteDescription(
                        new SdpObserverBase("localSetRemote"),
                        new SessionDescription(
                                SessionDescription.Type.OFFER,
                                sdpJson.getString("sdp")));
                activity.peerConnection.createAnswer(
                        new LocalAnswerSdpObserver(activity, "localCreateAns"),
                        new MediaConstraints());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
